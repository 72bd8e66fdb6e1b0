/*
 * Sends the permit fields to the presenter when submit is clicked. It reads the TextViews rather
 * than the EditTexts, so only values applied by confirmEdit or taken from the intent are sent.
 */
package cn.lorrodex.park.mvp.view.activity.menu.carmanage;

import android.text.TextUtils;
import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.util.PreferenceUtils;
import cn.lorrodex.park.util.ToastUtils;

class AuthCarEditSubmitClickListener extends ThrottledClickListener {
    final AuthCarEditActivity activity;

    AuthCarEditSubmitClickListener(AuthCarEditActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Repeats the engine number check because an intent value may never have passed
        // confirmEdit; fewer than six trimmed characters stops the call.
        String engineNumber = activity.engineNumberView.getText().toString().trim();
        if (TextUtils.isEmpty(engineNumber) || engineNumber.length() < 6) {
            ToastUtils.showToast("发动机号不能小于6位");
            return;
        }

        // The user id comes from stored preferences via the activity's context; carId and imgUrl
        // are the values read from the intent.
        activity.presenter.saveCarAuth(
                PreferenceUtils.getUser(activity.context).getUserId(),
                activity.carId,
                activity.ownerNameView.getText().toString().trim(),
                activity.plateNumberView.getText().toString().trim(),
                activity.frameNumberView.getText().toString().trim(),
                activity.engineNumberView.getText().toString().trim(),
                activity.brandView.getText().toString().trim(),
                activity.imgUrl
        );
    }
}
