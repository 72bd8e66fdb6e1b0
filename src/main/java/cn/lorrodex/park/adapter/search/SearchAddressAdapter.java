/*
 * Shows SearchAddress entries as rows of item_search_address, each with the place name and its
 * district. It goes through the BaseListAdapter steps of creating a holder, finding its two text
 * views and binding the entry at the row's position. The adapter sets no click handling of its
 * own.
 */
package cn.lorrodex.park.adapter.search;

import android.view.View;
import android.widget.TextView;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.SearchAddress;
import common.adapter.list.BaseListAdapter;

import java.util.List;

/**
 * Address suggestions or search history: the place name and its district.
 */
public class SearchAddressAdapter extends BaseListAdapter<SearchAddress, SearchAddressAdapter.AddressViewHolder> {

    public SearchAddressAdapter(List<SearchAddress> data) {
        super(data);
    }

    @Override
    protected AddressViewHolder createViewHolder() {
        return new AddressViewHolder();
    }

    @Override
    protected void findViews(AddressViewHolder holder, View convertView) {
        holder.nameText = (TextView) convertView.findViewById(R.id.name);
        // The district is shown in the view with id address, not in a view named for the district.
        holder.districtText = (TextView) convertView.findViewById(R.id.address);
    }

    @Override
    protected void bindView(AddressViewHolder holder, int position) {
        SearchAddress address = data.get(position);
        holder.nameText.setText(address.getName());
        holder.districtText.setText(address.getDistrict());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_address;
    }

    static class AddressViewHolder {
        TextView nameText;
        TextView districtText;
    }
}
