package cn.lorrodex.park.mvp.view.activity.home;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class HomeFirstActionListener extends ThrottledClickListener {
    final HomeActivity activity;

    HomeFirstActionListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View view) {
        activity.homePresenter.openDrawer();
    }
}
