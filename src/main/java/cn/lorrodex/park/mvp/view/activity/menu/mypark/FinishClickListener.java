/*
 * Closes the PlaceInfoByPropertyActivity it was built with when the bound view, its back button,
 * is clicked, through the onThrottledClick hook.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

// 关闭按钮事件
class FinishClickListener extends ThrottledClickListener {

    final PlaceInfoByPropertyActivity activity;

    FinishClickListener(PlaceInfoByPropertyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View view) {
        this.activity.finish();
    }

}
