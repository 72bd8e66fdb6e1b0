/*
 * Shows ParkInvoice items in item_selectable_invoice rows, each with a checkbox labelled with the
 * plate. Checked state is read from a set of positions owned by the caller. The adapter only reads
 * that set and reports each user toggle to the presenter through selectInvoice. The set must
 * therefore be updated elsewhere for a row to keep its check after scrolling.
 */
package cn.lorrodex.park.adapter.invoice;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.ParkInvoice;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceContract;
import common.adapter.list.BaseListAdapter;

import java.util.List;
import java.util.Set;

public class SelectableInvoiceAdapter extends BaseListAdapter<ParkInvoice, SelectableInvoiceAdapter.SelectableInvoiceViewHolder> {

    private ParkingInvoiceContract.Presenter presenter;
    /**
     * Row positions that should show as checked; the set is held by reference, so changes made by
     * its owner show on the next bind.
     */
    private Set<Integer> checkedPositions;

    public SelectableInvoiceAdapter(List<ParkInvoice> data, ParkingInvoiceContract.Presenter presenter, Set<Integer> checkedPositions) {
        super(data);
        this.presenter = presenter;
        this.checkedPositions = checkedPositions;
    }

    @Override
    protected SelectableInvoiceViewHolder createViewHolder() {
        return new SelectableInvoiceViewHolder();
    }

    @Override
    protected void findViews(SelectableInvoiceViewHolder holder, View convertView) {
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selected);
        holder.amountText = (TextView) convertView.findViewById(R.id.tv_bill_amount);
        holder.lotNameText = (TextView) convertView.findViewById(R.id.tv_parking_lot_name);
        holder.parkingTimeText = (TextView) convertView.findViewById(R.id.tv_parking_time);
        holder.timeRangeText = (TextView) convertView.findViewById(R.id.tv_time_range);
    }

    @Override
    protected void bindView(SelectableInvoiceViewHolder holder, int position) {
        // getTotalAmount is shown as given, without money formatting.
        holder.amountText.setText(data.get(position).getTotalAmount());
        holder.lotNameText.setText(data.get(position).getParkingLotName());
        holder.parkingTimeText.setText(data.get(position).getParkingTime());
        holder.timeRangeText.setText(context.getString(R.string.time_range, data.get(position).getInTime(), data.get(position).getOutTime()));
        // The position is kept in the tag so the listener reads the row it belongs to.
        holder.checkBox.setTag(position);
        holder.checkBox.setText(data.get(position).getPlateNumber());
        // A reused checkbox is set to this row's stored value with no listener attached, so the
        // presenter hears only the user's own taps.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedPositions.contains(position));
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // With no presenter, the box still toggles on screen but nothing is reported.
            if (presenter != null) {
                // The tag set above gives the row index; a tap that checks the box of row 3 calls
                // selectInvoice(data.get(3), 3, true).
                int i = (Integer) buttonView.getTag();
                presenter.selectInvoice(data.get(i), i, isChecked);
            }

        });


    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_selectable_invoice;
    }

    static class SelectableInvoiceViewHolder {
        CheckBox checkBox;
        TextView amountText;
        TextView lotNameText;
        TextView parkingTimeText;
        TextView timeRangeText;
    }


}
