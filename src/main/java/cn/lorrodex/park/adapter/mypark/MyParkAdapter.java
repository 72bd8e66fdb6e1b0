/*
 * Binds MyPark parking-space entries to item_my_park rows: lot, floor, region and space name, a
 * share time window, a unit price, approval and share status from MyPark.Attribute, an
 * audit-failure reason, and a share switch. Row actions leave through three listeners set by the
 * caller. The switch reports the strategy number and its new state directly. The more button opens
 * a MyParkMoreClickListener sheet, which uses the delete and send-to-email listeners. Each bind
 * creates fresh listeners that capture the current item, so a recycled row reports the item it now
 * shows.
 */
package cn.lorrodex.park.adapter.mypark;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.MyPark;
import common.adapter.list.BaseListAdapter;

import java.util.List;

public class MyParkAdapter extends BaseListAdapter<MyPark, MyParkAdapter.MyParkViewHolder> {

    public interface OnDeleteClickListener {
        void onDeleteClick(String strategyNo);
    }

    public interface OnSendToEmailClickListener {
        void onSendToEmailClick(String parkingSpaceName, String email);
    }

    public interface OnSwitchChangeListener {
        void onSwitchChange(String strategyNo, boolean checked);
    }

    /**
     * Package-private so MyParkMoreClickListener can call them; each may be null, and that class
     * checks before use.
     */
    OnDeleteClickListener deleteListener;
    OnSendToEmailClickListener sendToEmailListener;
    /**
     * Private, since only the switch callback in bindView uses it.
     */
    private OnSwitchChangeListener switchListener;

    public MyParkAdapter(List<MyPark> data) {
        super(data);
    }

    /**
     * Each add method keeps one listener; a second call replaces the first.
     */
    public void addOnDeleteClickListener(OnDeleteClickListener listener) {
        deleteListener = listener;
    }

    public void addOnSendToEmailClickListener(OnSendToEmailClickListener listener) {
        sendToEmailListener = listener;
    }

    public void addOnSwitchChangeListener(OnSwitchChangeListener switchChangeListener) {
        this.switchListener = switchChangeListener;
    }

    @Override
    protected MyParkViewHolder createViewHolder() {
        return new MyParkViewHolder();
    }

    @Override
    protected void findViews(MyParkViewHolder holder, View convertView) {
        holder.lotNameText = (TextView) convertView.findViewById(R.id.tv_my_park_lot_name);
        holder.moreButton = (ImageView) convertView.findViewById(R.id.iv_more);
        holder.floorText = (TextView) convertView.findViewById(R.id.tv_floor);
        holder.regionText = (TextView) convertView.findViewById(R.id.tv_area);
        holder.spaceNameText = (TextView) convertView.findViewById(R.id.tv_parking_space);
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
        holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
        holder.approvalText = (TextView) convertView.findViewById(R.id.tv_approval_status);
        holder.reasonText = (TextView) convertView.findViewById(R.id.tv_reason);
        holder.shareStatusText = (TextView) convertView.findViewById(R.id.tv_open_status);
        holder.shareSwitch = (Switch) convertView.findViewById(R.id.switch_open);
    }

    @Override
    protected void bindView(MyParkViewHolder holder, int position) {


        MyPark myPark = data.get(position);
        holder.lotNameText.setText(myPark.getParkingLotName());

        holder.floorText.setText(myPark.getFloor());

        holder.regionText.setText(myPark.getRegionName());

        holder.spaceNameText.setText(myPark.getParkingSpaceName());

        // The all-day text needs both times set as well as isAllDayShare. With both times set but
        // not all-day, for example start 08:00 and end 18:00, the time_range resource gets those
        // two values. If either time is empty, the text is cleared.
        if (MyPark.Attribute.isAllDayShare(myPark)
                && !TextUtils.isEmpty(myPark.getStartTime())
                && !TextUtils.isEmpty(myPark.getEndTime())) {
            holder.timeText.setText(R.string.all_day);
        } else if (!TextUtils.isEmpty(myPark.getStartTime())
                && !TextUtils.isEmpty(myPark.getEndTime())) {
            holder.timeText.setText(context.getString(R.string.time_range, myPark.getStartTime(), myPark.getEndTime()));
        } else {
            holder.timeText.setText(null);
        }

        // An empty or null unit price clears the text; otherwise the price is the argument of
        // money_format.
        holder.priceText.setText(
                TextUtils.isEmpty(myPark.getUnitPrice()) ? null : context.getString(R.string.money_format, myPark.getUnitPrice()));

        holder.approvalText.setText(MyPark.Attribute.approvalStatusText(myPark));

        holder.approvalText.setBackgroundResource(MyPark.Attribute.approvalStatusBackground(myPark));

        // The reason is shown only for AUDIT_REFUSED or AUDIT_END; INVISIBLE keeps its space in
        // the layout, and the text is set either way.
        holder.reasonText.setVisibility(
                "AUDIT_REFUSED".equals(myPark.getAuditState()) || "AUDIT_END".equals(myPark.getAuditState())
                        ? View.VISIBLE
                        : View.INVISIBLE);
        holder.reasonText.setText(myPark.getAuditFailReason());

        holder.shareStatusText.setText(MyPark.Attribute.shareStatusText(myPark));

        holder.shareStatusText.setTextColor(ContextCompat.getColor(context, MyPark.Attribute.shareStatusColor(myPark)));


        // GONE removes the switch from the layout when isSwitchDisplay is false.
        holder.shareSwitch.setVisibility(MyPark.Attribute.isSwitchDisplay(myPark) ? View.VISIBLE : View.GONE);

        // Detach the listener so setting the state of a reused row does not report a change.
        holder.shareSwitch.setOnCheckedChangeListener(null);
        // Checked only when the share state is exactly "FREE".
        holder.shareSwitch.setChecked("FREE".equals(myPark.getShareState()));

        holder.moreButton.setOnClickListener(new MyParkMoreClickListener(this, myPark));

        // Attached after setChecked, so only later user changes reach switchListener; a null
        // listener drops them.
        holder.shareSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (switchListener != null) {
                switchListener.onSwitchChange(myPark.getStrategyNo(), checked);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_park;
    }


    static class MyParkViewHolder {
        TextView lotNameText;
        ImageView moreButton;
        TextView floorText;
        TextView regionText;
        TextView spaceNameText;
        TextView timeText;
        TextView priceText;
        TextView approvalText;
        TextView reasonText;
        TextView shareStatusText;
        Switch shareSwitch;
    }


}
