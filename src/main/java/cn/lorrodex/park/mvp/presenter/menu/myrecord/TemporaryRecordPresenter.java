/*
 * Fetches pages of the user's temporary-parking records. Each fetchTemporaryRecord call builds a
 * TemporaryRecordListCallback and subscribes it to a listTemporaryRecords request that runs on IO
 * and is delivered on the main thread. The callback is stored so that interruptHttpRequest can
 * dispose the request in flight.
 */
package cn.lorrodex.park.mvp.presenter.menu.myrecord;

import androidx.fragment.app.Fragment;

import cn.lorrodex.park.entity.TemporaryRecord;
import cn.lorrodex.park.mvp.contract.menu.myrecord.TemporaryRecordContract;
import cn.lorrodex.park.mvp.contract.menu.myrecord.TemporaryRecordView;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.util.UserStore;

import java.util.List;

/**
 * {@link TemporaryRecordPresenter} 临停记录 Presenter
 */
public class TemporaryRecordPresenter implements TemporaryRecordContract.Presenter {

    TemporaryRecordView view;

    private ResponseObserver<List<TemporaryRecord>> fetchTemporaryRecordCallback;

    public TemporaryRecordPresenter(TemporaryRecordView view) {
        this.view = view;
    }

    @Override
    public void fetchTemporaryRecord(String getTime, String pageNum, String pageSize) {
        // The field is overwritten on every call, so an earlier request that is still running is
        // no longer reachable for disposal.
        fetchTemporaryRecordCallback = new TemporaryRecordListCallback(this, ((Fragment) view).getContext());
        // The view must be a Fragment. Its context supplies the logged-in user's id, and the
        // caller supplies the time and the page.
        ApiClient.getInstance().getApiService().listTemporaryRecords(
                UserStore.getUser(((Fragment) view).getContext()).getUserId(), getTime, pageNum, pageSize
        )
        .compose(RxTransformers.applyIoToMain())
        .subscribe(fetchTemporaryRecordCallback);
    }

    @Override
    public void interruptHttpRequest() {
        // Skips disposal when no fetch has been made yet. Otherwise only the most recently started
        // request is disposed.
        if (fetchTemporaryRecordCallback != null)
            fetchTemporaryRecordCallback.getDisposable().dispose();
    }
}
