/*
 * Fills one list row per shared-parking record. bindViews looks up every text and container view
 * once and stores them in a ShareParkRecordViewHolder, and bindData then writes the record at a
 * position into those views. Plain fields are copied as they are, and fee fields go through one
 * format string resource. State text, the break indicator and two timeout rows come from
 * ShareParkRecord.Attribute helpers. Optional rows are shown or hidden per record, either by empty
 * text or by an exact "0.00" amount.
 */
package cn.lorrodex.park.adapter.account.record;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorrodex.park.entity.ShareParkRecord;

import java.util.List;

import common.adapter.list.BaseListAdapter;

/**
 * The list and context used in bindData come from BaseListAdapter; this class supplies only the
 * holder type, the view lookups, the binding and the row layout resource.
 */
public class ShareParkRecordAdapter extends BaseListAdapter<ShareParkRecord, ShareParkRecordAdapter.ShareParkRecordViewHolder> {

    /**
     * The given list goes to the base class and is read by position in bindData; this class keeps
     * no reference of its own.
     */
    public ShareParkRecordAdapter(List<ShareParkRecord> shareParkRecords) {
        super(shareParkRecords);
    }

    @Override
    protected ShareParkRecordViewHolder createViewHolder() {
        return new ShareParkRecordViewHolder();
    }

    @Override
    protected void bindViews(ShareParkRecordViewHolder shareParkRecordViewHolder, View view) {
        // Every holder field that bindData touches is assigned here; a layout lacking one of these
        // IDs leaves that field null, and bindData then fails on it.
        shareParkRecordViewHolder.plateNumber = view.findViewById(2131231119);
        shareParkRecordViewHolder.reserveState = view.findViewById(2131231182);
        shareParkRecordViewHolder.breakPointView = view.findViewById(2131231365);
        shareParkRecordViewHolder.breakText = view.findViewById(2131231326);
        shareParkRecordViewHolder.reserveOrderNo = view.findViewById(2131231177);
        shareParkRecordViewHolder.reserveTime = view.findViewById(2131231183);
        shareParkRecordViewHolder.reserveStartTime = view.findViewById(2131231181);
        shareParkRecordViewHolder.reserveEndTime = view.findViewById(2131231176);
        shareParkRecordViewHolder.inTime = view.findViewById(2131230973);
        shareParkRecordViewHolder.outTime = view.findViewById(2131231074);
        shareParkRecordViewHolder.reserveTimeDesc = view.findViewById(2131230828);
        shareParkRecordViewHolder.timeoutSeconds = view.findViewById(2131231304);
        shareParkRecordViewHolder.spaceNo = view.findViewById(2131231250);
        shareParkRecordViewHolder.parkingTime = view.findViewById(2131231090);
        shareParkRecordViewHolder.parkingLotName = view.findViewById(2131231089);
        shareParkRecordViewHolder.reserveParkingFee = view.findViewById(2131231178);
        shareParkRecordViewHolder.reserveParkingRefundFee = view.findViewById(2131231179);
        shareParkRecordViewHolder.reserveFee = view.findViewById(2131231136);
        shareParkRecordViewHolder.reserveRefundFee = view.findViewById(2131231180);
        shareParkRecordViewHolder.payedTimeoutFee = view.findViewById(2131231230);
        shareParkRecordViewHolder.timeoutFee = view.findViewById(2131231052);
        shareParkRecordViewHolder.timeoutFeeSummary = view.findViewById(2131231050);

        // Containers for the rows whose visibility bindData switches; the text views above sit
        // inside some of them.
        shareParkRecordViewHolder.timeoutSecondsLayout = view.findViewById(2131231309);
        shareParkRecordViewHolder.inTimeLayout = view.findViewById(2131231012);
        shareParkRecordViewHolder.outTimeLayout = view.findViewById(2131231013);
        shareParkRecordViewHolder.parkingTimeLayout = view.findViewById(2131231014);

        shareParkRecordViewHolder.reserveRefundFeeLayout = view.findViewById(2131231017);
        shareParkRecordViewHolder.reserveParkingRefundFeeLayout = view.findViewById(2131231016);
        shareParkRecordViewHolder.payedTimeoutFeeLayout = view.findViewById(2131231231);
        shareParkRecordViewHolder.timeoutOutCanReserveLayout = view.findViewById(2131231053);
        shareParkRecordViewHolder.timeoutInCanReserveLayout = view.findViewById(2131231051);

    }

    @Override
    protected void bindData(ShareParkRecordViewHolder shareParkRecordViewHolder, int position) {
        // bindData dereferences every holder field, so it relies on bindViews having filled this
        // holder first.
        shareParkRecordViewHolder.plateNumber.setText(list.get(position).getPlateNumber());
        shareParkRecordViewHolder.reserveState.setText(ShareParkRecord.Attribute.getReserveState(list.get(position)));
        // The background drawable and the break text are both derived from the whole record by the
        // Attribute helpers, and context is passed so the drawable can be resolved.
        shareParkRecordViewHolder.breakPointView.setBackground(ShareParkRecord.Attribute.getBreakPointDrawable(context, list.get(position)));
        shareParkRecordViewHolder.breakText.setText(ShareParkRecord.Attribute.getBreakText(list.get(position)));
        shareParkRecordViewHolder.reserveOrderNo.setText(list.get(position).getReserveOrderNo());
        shareParkRecordViewHolder.reserveTime.setText(list.get(position).getReserveTime());
        shareParkRecordViewHolder.reserveStartTime.setText(list.get(position).getReserveStartTime());
        shareParkRecordViewHolder.reserveEndTime.setText(list.get(position).getReserveEndTime());
        shareParkRecordViewHolder.inTime.setText(list.get(position).getInTime());
        shareParkRecordViewHolder.outTime.setText(list.get(position).getOutTime());
        shareParkRecordViewHolder.reserveTimeDesc.setText(list.get(position).getReserveTimeDesc());
        shareParkRecordViewHolder.timeoutSeconds.setText(list.get(position).getTimeoutSeconds());
        shareParkRecordViewHolder.spaceNo.setText(list.get(position).getSpaceNo());
        shareParkRecordViewHolder.parkingTime.setText(list.get(position).getParkingTime());
        shareParkRecordViewHolder.parkingLotName.setText(list.get(position).getParkingLotName());
        // Each fee goes through the same format string resource with the raw fee string as its
        // only argument, so every amount shows in one shared format.
        shareParkRecordViewHolder.reserveParkingFee.setText(context.getString(2131558669, list.get(position).getReserveParkingFee()));
        shareParkRecordViewHolder.reserveParkingRefundFee.setText(context.getString(2131558669, list.get(position).getReserveParkingRefundFee()));
        shareParkRecordViewHolder.reserveFee.setText(context.getString(2131558669, list.get(position).getReserveFee()));
        shareParkRecordViewHolder.reserveRefundFee.setText(context.getString(2131558669, list.get(position).getReserveRefundFee()));
        shareParkRecordViewHolder.payedTimeoutFee.setText(context.getString(2131558669, list.get(position).getPayedTimeoutFee()));
        // The summary view and the detail view both show getTimeoutFee, with the same format.
        shareParkRecordViewHolder.timeoutFeeSummary.setText(context.getString(2131558669, list.get(position).getTimeoutFee()));
        shareParkRecordViewHolder.timeoutFee.setText(context.getString(2131558669, list.get(position).getTimeoutFee()));

        // Each row is set to GONE or VISIBLE on every bind rather than left as it was, so a holder
        // bound earlier to another record carries over no visibility. TextUtils.isEmpty treats
        // null and "" alike, so either one hides the row.
        shareParkRecordViewHolder.inTimeLayout.setVisibility(TextUtils.isEmpty(list.get(position).getInTime()) ? View.GONE : View.VISIBLE);
        shareParkRecordViewHolder.outTimeLayout.setVisibility(TextUtils.isEmpty(list.get(position).getOutTime()) ? View.GONE : View.VISIBLE);
        shareParkRecordViewHolder.parkingTimeLayout.setVisibility(TextUtils.isEmpty(list.get(position).getParkingTime()) ? View.GONE : View.VISIBLE);
        shareParkRecordViewHolder.timeoutSecondsLayout.setVisibility(TextUtils.isEmpty(list.get(position).getTimeoutSeconds()) ? View.GONE : View.VISIBLE);

        // Unlike the rows above, these two are shown only when the Attribute predicate returns
        // true and are hidden otherwise.
        shareParkRecordViewHolder.timeoutInCanReserveLayout.setVisibility(ShareParkRecord.Attribute.isTimeoutInCanReserveTime(list.get(position)) ? View.VISIBLE : View.GONE);
        shareParkRecordViewHolder.timeoutOutCanReserveLayout.setVisibility(ShareParkRecord.Attribute.isTimeoutOutCanReserveTime(list.get(position)) ? View.VISIBLE : View.GONE);

        // The refund and paid-timeout rows depend on the amount string rather than on emptiness;
        // see setLayoutVisibility.
        setLayoutVisibility(shareParkRecordViewHolder.reserveRefundFeeLayout, list.get(position).getReserveRefundFee());
        setLayoutVisibility(shareParkRecordViewHolder.reserveParkingRefundFeeLayout, list.get(position).getReserveParkingRefundFee());
        setLayoutVisibility(shareParkRecordViewHolder.payedTimeoutFeeLayout, list.get(position).getPayedTimeoutFee());
    }

    // Hides the row when the amount is zero
    private void setLayoutVisibility(LinearLayout layout, String text) {
        // The match is exact on the string: "0.00" hides the row, while "0", "0.0", "" or null
        // leave it visible, as does an amount such as "12.50".
        layout.setVisibility("0.00".equals(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        // Layout resource inflated for each row; it must contain every view ID looked up in
        // bindViews.
        return 2131427456;
    }

    /**
     * Plain holder of view references filled by bindViews, which lets bindData skip findViewById
     * on each bind; it has no logic.
     */
    static class ShareParkRecordViewHolder {
        TextView plateNumber;
        TextView reserveState;
        View breakPointView;
        TextView breakText;
        TextView reserveOrderNo;
        TextView reserveTime;
        TextView reserveStartTime;
        TextView reserveEndTime;
        TextView inTime;
        TextView outTime;
        TextView reserveTimeDesc;
        TextView timeoutSeconds;
        TextView spaceNo;
        TextView parkingTime;
        TextView parkingLotName;
        TextView reserveParkingFee;
        TextView reserveParkingRefundFee;
        TextView reserveFee;
        TextView reserveRefundFee;
        TextView payedTimeoutFee;
        TextView timeoutFee;
        TextView timeoutFeeSummary;

        /**
         * Row containers switched in bindData. The last two follow Attribute predicates, and the
         * others follow the text or amount of one field.
         */
        LinearLayout timeoutSecondsLayout;
        LinearLayout inTimeLayout;
        LinearLayout outTimeLayout;
        LinearLayout parkingTimeLayout;
        LinearLayout reserveRefundFeeLayout;
        LinearLayout reserveParkingRefundFeeLayout;
        LinearLayout payedTimeoutFeeLayout;
        LinearLayout timeoutInCanReserveLayout;
        LinearLayout timeoutOutCanReserveLayout;
    }

}
