/*
 * Opens the user agreement URL from the string resources in WebViewActivity when its link in the
 * login tip text is tapped, with taps passing through ThrottledClickListener first.
 */
package cn.lorrodex.park.mvp.view.activity.login;

import android.view.View;

import cn.lorrodex.park.R;
import cn.lorrodex.park.mvp.view.activity.home.WebViewActivity;
import cn.lorrodex.park.support.click.ThrottledClickListener;

class UserAgreementListener extends ThrottledClickListener {
    final PhoneCheckActivity activity;

    UserAgreementListener(PhoneCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        WebViewActivity.start(activity, activity.getString(R.string.user_agreement_url));
    }
}
