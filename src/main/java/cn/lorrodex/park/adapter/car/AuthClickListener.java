/*
 * Click handler for one car row: on a throttled click it hands its stored row position to the
 * adapter's unbind listener.
 */
package cn.lorrodex.park.adapter.car;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class AuthClickListener extends ThrottledClickListener {
    final CarAdapter adapter;
    final int position;

    AuthClickListener(CarAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    protected void onThrottledClick(View v) {
        adapter.unbindListener.onUnbindClick(position);
    }
}
