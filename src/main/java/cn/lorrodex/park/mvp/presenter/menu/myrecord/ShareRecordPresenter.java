/*
 * Loads pages of the user's share-parking records for a view that must be a Fragment. Each fetch
 * builds a ShareRecordListCallback and subscribes it to the listShareRecords request, which runs
 * on IO and is delivered on the main thread. The latest subscription is kept so that
 * interruptHttpRequest can dispose it.
 */
package cn.lorrodex.park.mvp.presenter.menu.myrecord;

import androidx.fragment.app.Fragment;

import cn.lorrodex.park.entity.ShareParkRecord;
import cn.lorrodex.park.mvp.contract.menu.myrecord.ShareRecordContract;
import cn.lorrodex.park.mvp.contract.menu.myrecord.ShareRecordView;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.util.UserStore;

import java.util.List;

/**
 * {@link ShareRecordPresenter} 共享记录 Presenter
 */
public class ShareRecordPresenter implements ShareRecordContract.Presenter {

    ShareRecordView view;

    private ResponseObserver<List<ShareParkRecord>> shareRecordCallback;

    public ShareRecordPresenter(ShareRecordView view) {
        this.view = view;
    }

    @Override
    public void fetchShareRecord(String getTime, String pageNum, String pageSize) {
        // Each call replaces the stored callback, so only the most recent request can still be
        // disposed. The Fragment's context is used both for the callback and to read the logged-in
        // user's id.
        shareRecordCallback = new ShareRecordListCallback(this, ((Fragment) view).getContext());
        ApiClient.getInstance().getApiService().listShareRecords(
                UserStore.getUser(((Fragment) view).getContext()).getUserId(), getTime, pageNum, pageSize
        )
        .compose(RxTransformers.applyIoToMain())
        .subscribe(shareRecordCallback);
    }

    @Override
    public void interruptHttpRequest() {
        // The null check covers an interrupt that comes before any fetch has started.
        if (shareRecordCallback != null)
            shareRecordCallback.getDisposable().dispose();
    }
}
