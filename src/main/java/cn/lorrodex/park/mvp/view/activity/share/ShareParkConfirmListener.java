/*
 * Gates the reserve-settle step of ShareParkDetailsActivity behind a notice. If a stored
 * preference flag is set, openReserveSettle runs at once. Otherwise a notice with a link span is
 * shown, and its callback runs openReserveSettle.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.util.PreferenceUtils;
import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.support.LinkTextBuilder;
import cn.lorrodex.park.widget.dialog.DialogUtil;

/**
 * Confirm click listener for {@link ShareParkDetailsActivity}; shows a notice first unless it was already accepted.
 */
class ShareParkConfirmListener extends ThrottledClickListener {
    final ShareParkDetailsActivity activity;

    ShareParkConfirmListener(ShareParkDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // The same string serves both as the preference key and as the notice text given to
        // LinkTextBuilder.
        String noticeKey = activity.getString(2131558709);
        if (PreferenceUtils.getFlag(activity, noticeKey)) {
            activity.openReserveSettle();
        } else {
            LinkTextBuilder builder = new LinkTextBuilder(activity, noticeKey);
            // The link span uses the offsets 2 and 17 as given, so these must be updated if the
            // notice text changes.
            builder.addLink(2, 17, 2131034294);
            DialogUtil.showSpannableNotice(
                    activity,
                    builder.getText(),
                    () -> activity.openReserveSettle());
        }
    }
}
