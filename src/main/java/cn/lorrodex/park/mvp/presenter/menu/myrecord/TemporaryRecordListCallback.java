/*
 * Receives the page of temporary-parking records fetched by TemporaryRecordPresenter and passes
 * the list straight to its view's showTemporaryRecords. A failure's message goes to the view's
 * showError.
 */
package cn.lorrodex.park.mvp.presenter.menu.myrecord;

import android.content.Context;

import cn.lorrodex.park.entity.TemporaryRecord;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class TemporaryRecordListCallback extends ResponseObserver<List<TemporaryRecord>> {
    final TemporaryRecordPresenter presenter;

    TemporaryRecordListCallback(TemporaryRecordPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<TemporaryRecord> temporaryRecords) {
        // The list is passed on without a null check, so the view must cope with a null or empty
        // list.
        presenter.view.showTemporaryRecords(temporaryRecords);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showError(error.getMessage());
    }
}
