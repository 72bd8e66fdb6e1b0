/*
 * Click handler for one car row's button: on a throttled click it hands its stored row position to
 * the adapter's auth listener.
 */
package cn.lorrodex.park.adapter.car;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class UnbindClickListener extends ThrottledClickListener {
    final CarAdapter adapter;
    final int position;

    UnbindClickListener(CarAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    protected void onThrottledClick(View v) {
        adapter.authListener.onAuthClick(position);
    }
}
