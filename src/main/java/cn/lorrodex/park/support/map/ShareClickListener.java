/*
 * Handles the popup's order button after throttling. If the user is logged in, it opens the share
 * page for this lot; otherwise it opens the phone check screen.
 */
package cn.lorrodex.park.support.map;

import android.view.View;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.mvp.view.activity.login.PhoneCheckActivity;
import cn.lorrodex.park.mvp.view.activity.share.SharePageNavigateActivity;
import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.util.PreferenceUtils;

class ShareClickListener extends ThrottledClickListener {

    final MarkerOverlay overlay;
    final Park park;

    /* package */ ShareClickListener(MarkerOverlay overlay, Park park) {
        this.overlay = overlay;
        this.park = park;
    }

    @Override
    protected void onThrottledClick(View v) {
        // The user is read at each click, so logging in later takes effect without redrawing the
        // markers.
        User user = PreferenceUtils.getUser(overlay.context);
        if (User.Info.isLogin(user)) {
            SharePageNavigateActivity.start(overlay.context, park.getParkingLotNo());
        } else {
            PhoneCheckActivity.launch(overlay.context);
        }
    }
}
