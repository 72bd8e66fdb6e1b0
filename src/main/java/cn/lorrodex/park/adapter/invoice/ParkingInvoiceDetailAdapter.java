/*
 * Shows ParkingInvoiceDetail items in item_parking_invoice_detail rows: findViews caches ten views
 * per row, and bindView copies the item's invoice fields into them. The status text and status
 * icon come from ParkingInvoiceDetail.InvoiceStatus. The amount and ticket number are passed
 * through string resources for formatting.
 */
package cn.lorrodex.park.adapter.invoice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.ParkingInvoiceDetail;
import common.adapter.list.BaseListAdapter;

import java.util.List;

public class ParkingInvoiceDetailAdapter extends BaseListAdapter<ParkingInvoiceDetail, ParkingInvoiceDetailAdapter.InvoiceDetailViewHolder> {

    public ParkingInvoiceDetailAdapter(List<ParkingInvoiceDetail> data) {
        super(data);
    }

    @Override
    protected InvoiceDetailViewHolder createViewHolder() {
        return new InvoiceDetailViewHolder();
    }

    @Override
    protected void findViews(InvoiceDetailViewHolder holder, View convertView) {
        // Each lookup must match an id in item_parking_invoice_detail; a missing id leaves the
        // field null, and bindView would throw when it writes to it.
        holder.amountText = (TextView) convertView.findViewById(R.id.tv_bill_amount);
        holder.amountLabelText = (TextView) convertView.findViewById(R.id.tv_bill_amount_label);
        holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_bill_status_icon);
        holder.statusText = (TextView) convertView.findViewById(R.id.tv_bill_status);
        holder.invoiceNoText = (TextView) convertView.findViewById(R.id.tv_bill_number);
        holder.invoiceHeadText = (TextView) convertView.findViewById(R.id.tv_bill_header);
        holder.einText = (TextView) convertView.findViewById(R.id.tv_invoice_ein);
        holder.contentText = (TextView) convertView.findViewById(R.id.tv_invoice_content);
        holder.openTimeText = (TextView) convertView.findViewById(R.id.tv_bill_taking_time);
        holder.parkingNumText = (TextView) convertView.findViewById(R.id.tv_ticket_number);
    }

    @Override
    protected void bindView(InvoiceDetailViewHolder holder, int position) {
        // The amount appears twice: raw in amountText, and inside the money_format resource in
        // amountLabelText.
        holder.amountText.setText(data.get(position).getInvoiceAmount());
        holder.amountLabelText.setText(context.getString(R.string.money_format, data.get(position).getInvoiceAmount()));
        // getStatusColor yields a resource id that is applied as the icon's background, and it is
        // set on every bind, so a reused row takes the current item's status look.
        holder.statusIcon.setBackgroundResource(ParkingInvoiceDetail.InvoiceStatus.getStatusColor(data.get(position)));
        holder.statusText.setText(ParkingInvoiceDetail.InvoiceStatus.getInvoiceStatus(data.get(position)));
        holder.invoiceNoText.setText(data.get(position).getInvoiceNo());
        holder.invoiceHeadText.setText(data.get(position).getInvoiceHead());
        holder.einText.setText(data.get(position).getEin());
        holder.contentText.setText(data.get(position).getInvoiceContent());
        holder.openTimeText.setText(data.get(position).getOpenTime());
        // The parking number is the only format argument of the ticket_number resource.
        holder.parkingNumText.setText(context.getString(R.string.ticket_number, data.get(position).getParkingNum()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_parking_invoice_detail;
    }

    static class InvoiceDetailViewHolder {
        TextView amountText;
        TextView amountLabelText;
        ImageView statusIcon;
        TextView statusText;
        TextView invoiceNoText;
        TextView invoiceHeadText;
        TextView einText;
        TextView contentText;
        TextView openTimeText;
        TextView parkingNumText;
    }


}
