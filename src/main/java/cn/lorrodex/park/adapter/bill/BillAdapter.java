/*
 * Shows each bill entry as a list row with its source type, creation time, amount change and
 * state. All four are copied as plain strings into the views that bindViews caches in a
 * BillViewHolder.
 */
package cn.lorrodex.park.adapter.bill;

import android.view.View;
import android.widget.TextView;

import cn.lorrodex.park.R;

import cn.lorrodex.park.entity.Bill;

import java.util.List;

import common.adapter.list.BaseListAdapter;

public class BillAdapter extends BaseListAdapter<Bill, BillAdapter.BillViewHolder> {

    public BillAdapter(List<Bill> list) {
        super(list);
    }

    @Override
    protected BillViewHolder createViewHolder() {
        return new BillViewHolder();
    }

    @Override
    protected void bindViews(BillViewHolder billViewHolder, View view) {
        // Three views are found by numeric ID and one through R.id; all four must exist in the row
        // layout, or bindData fails on the missing one.
        billViewHolder.sourceType = view.findViewById(2131231352);
        // The bill layout must hold a view with this ID, or createTime stays null.
        billViewHolder.createTime = view.findViewById(R.id.time);
        billViewHolder.changeAmount = view.findViewById(2131231028);
        billViewHolder.state = view.findViewById(2131231258);
    }

    @Override
    protected void bindData(BillViewHolder billViewHolder, int position) {
        billViewHolder.sourceType.setText(list.get(position).getSourceType());
        billViewHolder.createTime.setText(list.get(position).getCreateTime());
        // The change amount is shown exactly as the entity returns it, with no format resource
        // applied.
        billViewHolder.changeAmount.setText(list.get(position).getChangeAmt());
        billViewHolder.state.setText(list.get(position).getState());
    }

    @Override
    protected int getLayoutId() {
        // Row layout resource for one bill entry.
        return 2131427447;
    }

    static class BillViewHolder {

        TextView sourceType;
        TextView createTime;
        TextView changeAmount;
        TextView state;

    }

}
