/*
 * Opens the details screen for a tapped row of the around-park list, taking the park at that
 * position from the activity's parks list and forwarding the around-park activity's own ADDRESS
 * extra.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.view.View;
import android.widget.AdapterView;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.support.click.ThrottledItemClickListener;

class AroundParkItemClickListener extends ThrottledItemClickListener {
    final AroundParkActivity activity;

    AroundParkItemClickListener(AroundParkActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes activity.parks directly, so that list must match the adapter's
        // rows; the recommend check becomes the IS_RECOMMEND extra that the details screen reads
        // back.
        ParkDetailsActivity.start(activity, activity.parks.get(position).getParkingLotNo(), activity.getIntent().getStringExtra("ADDRESS"), Park.Attribute.isRecommendPark(activity.parks.get(position)));
    }
}
