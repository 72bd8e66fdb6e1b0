/*
 * Lists ParkingInvoiceHistory entries in item_parking_invoice_history rows with an apply time, a
 * status text colored by ParkingInvoiceHistory.InvoiceStatus, and a total amount. The amount goes
 * through MoneyUtils: it is parsed to a double, then formatted only when positive.
 */
package cn.lorrodex.park.adapter.invoice;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.lorrodex.park.R;
import cn.lorrodex.park.util.MoneyUtils;
import cn.lorrodex.park.entity.ParkingInvoiceHistory;
import common.adapter.list.BaseListAdapter;

import java.util.List;

public class ParkingInvoiceHistoryAdapter extends BaseListAdapter<ParkingInvoiceHistory, ParkingInvoiceHistoryAdapter.InvoiceHistoryViewHolder> {

    public ParkingInvoiceHistoryAdapter(List<ParkingInvoiceHistory> data) {
        super(data);
    }

    @Override
    protected InvoiceHistoryViewHolder createViewHolder() {
        return new InvoiceHistoryViewHolder();
    }

    @Override
    protected void findViews(InvoiceHistoryViewHolder holder, View convertView) {
        holder.applyTimeText = (TextView) convertView.findViewById(R.id.tv_bill_time);
        holder.statusText = (TextView) convertView.findViewById(R.id.tv_history_status);
        holder.amountText = (TextView) convertView.findViewById(R.id.tv_history_amount);
    }

    @Override
    protected void bindView(InvoiceHistoryViewHolder holder, int position) {
        holder.applyTimeText.setText(data.get(position).getApplyTime());
        holder.statusText.setText(ParkingInvoiceHistory.InvoiceStatus.getInvoiceStatusText(data.get(position)));
        // An empty status color is no color for Color.parseColor, so the text keeps its own.
        if (!ParkingInvoiceHistory.InvoiceStatus.getStatusColor(data.get(position)).isEmpty())
            holder.statusText.setTextColor(Color.parseColor(ParkingInvoiceHistory.InvoiceStatus.getStatusColor(data.get(position))));
        // Blank unless the invoice is opened and has a positive amount.
        String amountText = "  ";
        // An open status of exactly "0" skips parsing; any other value, null included, tries to
        // parse the total.
        if (!"0".equals(data.get(position).getOpenStatus())) {
            double totalAmount = 0.00;
            // A parse failure is logged and leaves the total at 0.00, so the amount stays blank.
            try {
                totalAmount = MoneyUtils.parseMoney(data.get(position).getInvoiceTotalAmount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Zero and negative totals stay blank; for a parsed 12.5 the text becomes
            // formatMoney(12.5).
            if (totalAmount > 0) {
                amountText = MoneyUtils.formatMoney(totalAmount);
            }
        }
        holder.amountText.setText(amountText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_parking_invoice_history;
    }

    static class InvoiceHistoryViewHolder {
        TextView applyTimeText;
        TextView statusText;
        TextView amountText;
    }

}
