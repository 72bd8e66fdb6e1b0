/*
 * Receives the page of share-parking records fetched by ShareRecordPresenter and hands the list to
 * its view's showShareRecords. A failure's message goes to showError.
 */
package cn.lorrodex.park.mvp.presenter.menu.myrecord;

import android.content.Context;

import cn.lorrodex.park.entity.ShareParkRecord;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class ShareRecordListCallback extends ResponseObserver<List<ShareParkRecord>> {
    final ShareRecordPresenter presenter;

    ShareRecordListCallback(ShareRecordPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<ShareParkRecord> shareParkRecords) {
        // Unlike BillListCallback, there is no null check here, so the view gets whatever list the
        // response carries.
        presenter.view.showShareRecords(shareParkRecords);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showError(error.getMessage());
    }
}
