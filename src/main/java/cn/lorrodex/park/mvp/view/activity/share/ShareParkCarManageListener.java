/*
 * On a click in ShareParkDetailsActivity, shows a message dialog. Its callback opens the car
 * management page for a result, with request code 456.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.mvp.view.activity.menu.carmanage.CarManageActivity;
import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.widget.dialog.DialogUtil;

/**
 * Click listener in {@link ShareParkDetailsActivity} that offers to open the car management page.
 */
class ShareParkCarManageListener extends ThrottledClickListener {
    final ShareParkDetailsActivity activity;

    ShareParkCarManageListener(ShareParkDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Nothing opens until the dialog invokes the lambda, so the car management page is reached
        // only through the dialog's action.
        DialogUtil.showMessage(
                activity,
                activity.getString(2131558567),
                () -> CarManageActivity.startForResult(activity, 456));
    }
}
