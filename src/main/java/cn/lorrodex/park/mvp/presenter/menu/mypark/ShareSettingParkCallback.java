/*
 * Turns a fetched Park's business hours into a list of formatted hour labels for the share-setting
 * view. The start and end hours pick one of three cases: a same-day range, a range that wraps past
 * midnight, or the full day.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.util.HourUtils;

import java.util.ArrayList;

class ShareSettingParkCallback extends ResponseObserver<Park> {
    final ShareSettingPresenter presenter;

    ShareSettingParkCallback(ShareSettingPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Park park) {
        int start = park.getBizHourStart();
        int end = park.getBizHourEnd();
        ArrayList<String> list = new ArrayList<String>();
        // For the same-day case, end - 1 is passed on, so start 8 and end 20 call hourRange(8,
        // 19).
        if (start < end) {
            list.addAll(HourUtils.hourRange(start, end - 1));
        }
        if (start > end) {
            // business hours wrap past midnight
            for (int i = 0, endS = 23 - start; i <= endS; i++) {
                list.add(HourUtils.formatHour(start + i));
            }
            // This loop then adds hours 0 through 6. The end hour is included here, while the
            // same-day branch passes end - 1.
            for (int i = 0; i <= end; i++) {
                list.add(HourUtils.formatHour(i));
            }
        }
        // Equal hours, for example 0 and 0, are treated as the whole day, 0 through 23.
        if (start == end) {
            list.addAll(HourUtils.hourRange(0, 23));
        }
        // The raw start and end hours go to the view together with the built labels.
        presenter.view.showBusinessHours(park.getBizHourStart(), park.getBizHourEnd(), list);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showError(error.getMessage());
    }
}
