/*
 * Binds temporary parking records to list rows. bindViews caches six text views in a
 * TemporaryRecordViewHolder, and bindData copies one record's plate, times, duration, lot name and
 * total amount into them. No row is ever hidden, unlike in the shared-parking adapter.
 */
package cn.lorrodex.park.adapter.account.record;

import android.view.View;
import android.widget.TextView;

import cn.lorrodex.park.entity.TemporaryRecord;

import java.util.List;

import common.adapter.list.BaseListAdapter;

public class TemporaryRecordAdapter extends BaseListAdapter<TemporaryRecord, TemporaryRecordAdapter.TemporaryRecordViewHolder> {

    public TemporaryRecordAdapter(List<TemporaryRecord> list) {
        super(list);
    }

    @Override
    protected TemporaryRecordViewHolder createViewHolder() {
        return new TemporaryRecordViewHolder();
    }

    @Override
    protected void bindViews(TemporaryRecordViewHolder temporaryRecordViewHolder, View view) {
        // The IDs for plate, in and out times, duration and lot name match those in the
        // shared-parking adapter, so both row layouts use the same IDs for these fields.
        temporaryRecordViewHolder.plateNumber = view.findViewById(2131231119);
        temporaryRecordViewHolder.inTime = view.findViewById(2131230973);
        temporaryRecordViewHolder.outTime = view.findViewById(2131231074);
        temporaryRecordViewHolder.parkingTime = view.findViewById(2131231090);
        temporaryRecordViewHolder.parkingLotName = view.findViewById(2131231089);
        temporaryRecordViewHolder.totalAmount = view.findViewById(2131231316);
    }

    @Override
    protected void bindData(TemporaryRecordViewHolder temporaryRecordViewHolder, int position) {
        temporaryRecordViewHolder.plateNumber.setText(list.get(position).getPlateNumber());
        temporaryRecordViewHolder.inTime.setText(list.get(position).getInTime());
        temporaryRecordViewHolder.outTime.setText(list.get(position).getOutTime());
        temporaryRecordViewHolder.parkingTime.setText(list.get(position).getParkingTime());
        temporaryRecordViewHolder.parkingLotName.setText(list.get(position).getParkingLotName());
        // Only the total amount is formatted, through a string resource that takes the raw amount
        // string as its argument; the other fields are copied unchanged.
        temporaryRecordViewHolder.totalAmount.setText(context.getString(2131558690, list.get(position).getTotalAmount()));
    }

    @Override
    protected int getLayoutId() {
        // Row layout resource; it must hold all six IDs looked up in bindViews.
        return 2131427457;
    }

    static class TemporaryRecordViewHolder {
        TextView plateNumber;
        TextView inTime;
        TextView outTime;
        TextView parkingTime;
        TextView parkingLotName;
        TextView totalAmount;
    }

}
