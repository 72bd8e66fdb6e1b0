/*
 * Checks the unable-park report before upload. With the no-plate option checked, the plate box
 * must not be empty, and a photo file must exist. Only then are the order id, plate, photo and
 * reserve type passed to the presenter.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.text.TextUtils;
import android.view.View;

import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Submit click listener for {@link UnableParkActivity}.
 */
class UnableParkSubmitListener extends ThrottledClickListener {
    final UnableParkActivity activity;

    UnableParkSubmitListener(UnableParkActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // The checks run in order, so at most one toast is shown: the plate first, then the photo.
        if (activity.noPlateRadio.isChecked() && TextUtils.isEmpty(ViewUtils.getTextString(activity.plateEdit))) {
            ToastUtils.showToastResource(2131558576);
        } else if (activity.photoFile == null) {
            ToastUtils.showToastResource(2131558627);
        } else {
            // Sends the activity's tracked plateNumber rather than reading the edit box again.
            activity.presenter.uploadUnableParkImage(
                    activity.getIntent().getStringExtra("RESERVE_ORDER_ID"),
                    activity.plateNumber,
                    activity.photoFile,
                    activity.getIntent().getStringExtra("RESERVE_TYPE"));
        }
    }
}
