package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.support.click.ThrottledClickListener;

// Passes the strategy number and source type from the intent, together with the
// entered values, to the presenter.
class ShareSettingSubmitClickListener extends ThrottledClickListener {
    final ShareSettingActivity activity;

    ShareSettingSubmitClickListener(ShareSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // getStringExtra gives null when STRATEGY_NO is absent, and FROM_TYPE falls back to 777
        // when it is missing.
        String strategyNo = activity.getIntent().getStringExtra("STRATEGY_NO");
        activity.presenter.saveShareRule(strategyNo, ViewUtils.getTextString(activity.startTimeView), ViewUtils.getTextString(activity.endTimeView), ViewUtils.getTextString(activity.priceEdit), activity.getIntent().getIntExtra("FROM_TYPE", 777));
    }
}
