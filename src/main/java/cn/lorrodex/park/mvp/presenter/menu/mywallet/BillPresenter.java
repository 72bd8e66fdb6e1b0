/*
 * Loads pages of the user's account changes for a view that must be a Context. Two request kinds
 * share the same result handling through createBillCallback: a plain page, and a page filtered by
 * laneId. Each kind keeps its own callback field, so interruptHttpRequest can dispose both if both
 * are running.
 */
package cn.lorrodex.park.mvp.presenter.menu.mywallet;

import android.content.Context;

import cn.lorrodex.park.entity.Bill;
import cn.lorrodex.park.mvp.contract.menu.mywallet.BillContract;
import cn.lorrodex.park.mvp.contract.menu.mywallet.BillView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.UserStore;

import java.util.List;

/**
 * {@link BillPresenter} 我的账单 Presenter implement
 */
public class BillPresenter implements BillContract.Presenter {

    BillView view;

    private ResponseObserver<List<Bill>> searchBillCallback;
    private ResponseObserver<List<Bill>> billCallback;

    public BillPresenter(BillView view) {
        this.view = view;
    }

    @Override
    public void fetchBillsByTime(String laneId, int start, int num) {
        // Stored separately from billCallback, so a filtered search and a plain fetch running
        // together can both be disposed.
        searchBillCallback = createBillCallback();
        ApiClient.getInstance().getApiService().listAccountChangesByTime(
                UserStore.getUser((Context) view).getUserId(), laneId, start, num
        )
        .compose(RxTransformers.applyIoToMain())
        .subscribe(searchBillCallback);
    }

    @Override
    public void fetchBills(int start, int num) {
        // Each call replaces billCallback, so only the newest plain fetch stays disposable.
        billCallback = createBillCallback();
        ApiClient.getInstance().getApiService().listAccountChanges(
                UserStore.getUser((Context) view).getUserId(), start, num
        )
        .compose(RxTransformers.applyIoToMain())
        .subscribe(billCallback);
    }

    /**
     * Both fetch methods build their callback here, so any change to how bills are shown applies
     * to both.
     */
    private ResponseObserver<List<Bill>> createBillCallback() {
        return new BillListCallback(this, (Context) view);
    }

    @Override
    public void interruptHttpRequest() {
        // Either field may be null if that kind of fetch never ran.
        if (this.billCallback != null)
            this.billCallback.getDisposable().dispose();
        if (this.searchBillCallback != null)
            this.searchBillCallback.getDisposable().dispose();
    }
}
