/*
 * Opens an action sheet for one MyPark row, with items that depend on the park's audit and share
 * state. A passed audit with a CLOSED share offers modify share setting, send to email and delete.
 * A passed audit with any other share state drops delete. Any other audit state offers delete
 * alone. These three cases cover every state, so each click shows a sheet. Chosen items start
 * ShareSettingActivity, ask for an email address, or call the adapter's listeners.
 */
package cn.lorrodex.park.adapter.mypark;

import android.app.Activity;
import android.view.View;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.MyPark;
import cn.lorrodex.park.mvp.view.activity.menu.mypark.ShareSettingActivity;
import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.widget.dialog.ActionSheetDialog;
import cn.lorrodex.park.widget.dialog.DialogUtil;

class MyParkMoreClickListener extends ThrottledClickListener {
    final MyParkAdapter adapter;
    final MyPark park;

    MyParkMoreClickListener(MyParkAdapter adapter, MyPark park) {
        this.adapter = adapter;
        this.park = park;
    }

    @Override
    protected void onThrottledClick(View v) {
        // ShareSettingActivity.start casts the adapter's context to Activity, so the list must be
        // built with an Activity context or item 0 throws ClassCastException.
        ActionSheetDialog ad = new ActionSheetDialog(adapter.context);
        if ("AUDIT_PASS".equals(park.getAuditState()) && "CLOSED".equals(park.getShareState())) {
            ad.addItems(
                    adapter.context.getString(R.string.modify_share_setting),
                    adapter.context.getString(R.string.share_to_email),
                    adapter.context.getString(R.string.delete)
            ).setCancelText(adapter.context.getString(R.string.cancel))
                    .setOnItemClickListener(position -> {
                        // Sheet positions follow addItems order: 0 is modify, 1 is email, 2 is
                        // delete; any other position does nothing.
                        switch (position) {
                            case 0:
                                ShareSettingActivity.start((Activity)adapter.context, park.getStrategyNo(), park.getParkingLotNo(), 777, park);
                                break;
                            case 1:
                                // The dialog's callback forwards the entered address together with
                                // the space name, provided a send-to-email listener is set.
                                DialogUtil.showInputDialog(adapter.context, adapter.context.getString(R.string.send_to_email), emailAddress -> {
                                    if (adapter.sendToEmailListener != null) {
                                        adapter.sendToEmailListener.onSendToEmailClick(park.getParkingSpaceName(), emailAddress);
                                    }
                                });
                                break;
                            case 2:
                                // Delete passes only the strategy number; with no delete listener
                                // the choice does nothing.
                                if (adapter.deleteListener != null) {
                                    adapter.deleteListener.onDeleteClick(park.getStrategyNo());
                                }
                                break;
                            default:
                        }
                    }).showSheet();

        } else if ("AUDIT_PASS".equals(park.getAuditState()) && !"CLOSED".equals(park.getShareState())) {
            ad.addItems(
                    adapter.context.getString(R.string.modify_share_setting),
                    adapter.context.getString(R.string.share_to_email)
            ).setCancelText(adapter.context.getString(R.string.cancel))
                    .setOnItemClickListener(position -> {
                        // The same positions as above without delete: 0 is modify, 1 is email.
                        switch (position) {
                            case 0:
                                ShareSettingActivity.start((Activity)adapter.context, park.getStrategyNo(), park.getParkingLotNo(), 777, park);
                                break;
                            case 1:
                                DialogUtil.showInputDialog(adapter.context, adapter.context.getString(R.string.send_to_email), emailAddress -> {
                                    if (adapter.sendToEmailListener != null) {
                                        adapter.sendToEmailListener.onSendToEmailClick(park.getParkingSpaceName(), emailAddress);
                                    }
                                });
                                break;
                            default:
                        }
                    }).showSheet();
        } else if (!"AUDIT_PASS".equals(park.getAuditState())) {
            ad.addItems(new String[]{adapter.context.getString(R.string.delete)})
                    .setCancelText(adapter.context.getString(R.string.cancel))
                    .setOnItemClickListener(position -> {
                        if (adapter.deleteListener != null) {
                            adapter.deleteListener.onDeleteClick(park.getStrategyNo());
                        }
                    }).showSheet();
        }
    }
}
