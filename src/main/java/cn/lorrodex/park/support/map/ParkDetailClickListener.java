/*
 * Opens the park's detail screen when the popup body is tapped, passing the lot number, the
 * address and whether the park is recommended. The overlay supplies only the context used to start
 * it.
 */
package cn.lorrodex.park.support.map;

import android.view.View;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.mvp.view.activity.home.ParkDetailsActivity;
import cn.lorrodex.park.support.click.ThrottledClickListener;

class ParkDetailClickListener extends ThrottledClickListener {

    final MarkerOverlay overlay;
    final Park park;

    /* package */ ParkDetailClickListener(MarkerOverlay overlay, Park park) {
        this.overlay = overlay;
        this.park = park;
    }

    @Override
    protected void onThrottledClick(View v) {
        ParkDetailsActivity.start(overlay.context, park.getParkingLotNo(), park.getAddress(), Park.Attribute.isRecommendPark(park));
    }

}
