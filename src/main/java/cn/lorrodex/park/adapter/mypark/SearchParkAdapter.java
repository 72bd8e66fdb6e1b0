/*
 * Fills item_search_park_lot rows with the parking lot name of each SearchPark in the list, using
 * one text view per row held in SearchParkViewHolder.
 */
package cn.lorrodex.park.adapter.mypark;

import android.view.View;
import android.widget.TextView;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.SearchPark;
import common.adapter.list.BaseListAdapter;

import java.util.List;

public class SearchParkAdapter extends BaseListAdapter<SearchPark, SearchParkAdapter.SearchParkViewHolder> {

    public SearchParkAdapter(List<SearchPark> data) {
        super(data);
    }

    @Override
    protected SearchParkViewHolder createViewHolder() {
        return new SearchParkViewHolder();
    }

    @Override
    protected void findViews(SearchParkViewHolder holder, View convertView) {
        // The holder's only view; bindView writes the lot name into it, so findViews must have
        // filled it first.
        holder.lotNameText = (TextView) convertView.findViewById(R.id.tv_lot_name);
    }

    @Override
    protected void bindView(SearchParkViewHolder holder, int position) {
        holder.lotNameText.setText(data.get(position).getParkingLotName());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_park_lot;
    }

    static class SearchParkViewHolder {
        TextView lotNameText;
    }

}
