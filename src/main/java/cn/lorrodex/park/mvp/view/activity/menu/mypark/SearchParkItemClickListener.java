/*
 * The tapped position is used as an index into activity.parks, so that list must line up with the
 * adapter's rows. A park that SearchPark.Attribute.isShare accepts opens
 * OwnerCertificationActivity with its lot number. Any other park is first passed to
 * countNonShareCheck, and then NonactivatedParkActivity opens.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;
import android.widget.AdapterView;

import cn.lorrodex.park.entity.SearchPark;
import cn.lorrodex.park.support.click.ThrottledItemClickListener;

class SearchParkItemClickListener extends ThrottledItemClickListener {
    final SearchParkActivity activity;

    SearchParkItemClickListener(SearchParkActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchPark item = activity.parks.get(position);
        if (SearchPark.Attribute.isShare(item)) {
            OwnerCertificationActivity.start(activity, item.getParkingLotNo());
        } else {
            activity.presenter.countNonShareCheck(item.getParkingLotNo());
            NonactivatedParkActivity.start(activity);
        }
    }
}
