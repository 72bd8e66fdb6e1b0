/*
 * Fills rows of item_park_list from a list of Park entities through the BaseListAdapter steps: a
 * holder is created, its six views are found by id, and bindView fills them from the park at the
 * row's position in the inherited data list. A tap on a row's navigation icon passes only that
 * row's position to the listener set through setOnNavigationClickListener. The screen then has to
 * look the park up in the same list.
 */
package cn.lorrodex.park.adapter.park;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.Park;
import common.adapter.list.BaseListAdapter;

import java.util.List;

/**
 * Nearby parks: name, distance, address, free spaces and price; the navigation icon reports its
 * row to the listener.
 */
public class ParkListAdapter extends BaseListAdapter<Park, ParkListAdapter.ParkViewHolder> {

    /**
     * Must be set before any row's navigation icon can be tapped, because the handler bound in
     * bindView calls it directly.
     */
    private OnNavigationClickListener onNavigationClickListener;

    public ParkListAdapter(List<Park> data) {
        super(data);
    }

    public void setOnNavigationClickListener(OnNavigationClickListener listener) {
        this.onNavigationClickListener = listener;
    }

    @Override
    protected ParkViewHolder createViewHolder() {
        return new ParkViewHolder();
    }

    @Override
    protected void findViews(ParkViewHolder holder, View convertView) {
        holder.nameText = (TextView) convertView.findViewById(R.id.park_name);
        holder.distanceText = (TextView) convertView.findViewById(R.id.distance);
        holder.addressText = (TextView) convertView.findViewById(R.id.address);
        holder.spaceText = (TextView) convertView.findViewById(R.id.park_space);
        holder.priceText = (TextView) convertView.findViewById(R.id.reserve_price);
        holder.navigationIcon = (ImageView) convertView.findViewById(R.id.navigation_icon);
    }

    @Override
    protected void bindView(ParkViewHolder holder, int position) {
        Park park = data.get(position);
        holder.nameText.setText(park.getParkingLotName());
        holder.distanceText.setText(park.getDistance());
        holder.addressText.setText(park.getAddress());
        // The free-space count is put into the info_last_place_num string resource as its format
        // argument, so the wording comes from the resource, not from the park.
        holder.spaceText.setText(context.getString(R.string.info_last_place_num, park.getParkingLastSpaceNumStr()));
        holder.priceText.setText(park.getMinUnitPriceDesc());
        // The lambda captures this row's position, so the listener gets an index into the data
        // list, not a Park. Each bind sets a new handler on the icon, so a reused row reports its
        // current position.
        holder.navigationIcon.setOnClickListener(v -> onNavigationClickListener.onNavigationClick(position));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_park_list;
    }

    static class ParkViewHolder {
        TextView nameText;
        TextView distanceText;
        TextView addressText;
        TextView spaceText;
        TextView priceText;
        ImageView navigationIcon;
    }

    public interface OnNavigationClickListener {
        void onNavigationClick(int position);
    }
}
