/*
 * Binds ParkInvoice items to item_park_invoice rows, one holder per row view. findViews looks up
 * the four text views by id, and bindView fills them from the item at the given position. The time
 * range comes from the time_range string resource, with the in and out times as its two format
 * arguments.
 */
package cn.lorrodex.park.adapter.invoice;

import android.view.View;
import android.widget.TextView;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.ParkInvoice;
import common.adapter.list.BaseListAdapter;

import java.util.List;

public class ParkInvoiceAdapter extends BaseListAdapter<ParkInvoice, ParkInvoiceAdapter.ParkInvoiceViewHolder> {

    public ParkInvoiceAdapter(List<ParkInvoice> data) {
        super(data);
    }

    @Override
    protected ParkInvoiceViewHolder createViewHolder() {
        return new ParkInvoiceViewHolder();
    }

    @Override
    protected void findViews(ParkInvoiceViewHolder holder, View convertView) {
        // bindView writes to these fields, so a holder must have gone through findViews before it
        // is bound.
        holder.plateText = (TextView) convertView.findViewById(R.id.tv_plate_number);
        holder.lotNameText = (TextView) convertView.findViewById(R.id.tv_parking_lot_name);
        holder.parkingTimeText = (TextView) convertView.findViewById(R.id.tv_parking_time);
        holder.timeRangeText = (TextView) convertView.findViewById(R.id.tv_time_range);
    }

    @Override
    protected void bindView(ParkInvoiceViewHolder holder, int position) {
        holder.plateText.setText(data.get(position).getPlateNumber());
        holder.lotNameText.setText(data.get(position).getParkingLotName());
        holder.parkingTimeText.setText(data.get(position).getParkingTime());
        holder.timeRangeText.setText(context.getString(R.string.time_range, data.get(position).getInTime(), data.get(position).getOutTime()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_park_invoice;
    }

    static class ParkInvoiceViewHolder {
        TextView plateText;
        TextView lotNameText;
        TextView parkingTimeText;
        TextView timeRangeText;
    }

}
