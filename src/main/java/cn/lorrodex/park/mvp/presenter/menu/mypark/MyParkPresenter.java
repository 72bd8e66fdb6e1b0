/*
 * Manages the user's list of shared parking spaces: loading it for the logged-in user's id,
 * deleting an entry, switching an entry between EFFECTIVE and INVALID, and emailing a space PDF.
 * Each request gets a fresh callback stored in a field, so interruptHttpRequest can dispose the
 * latest call of each kind. The delete and status callbacks call fetchMyParkList again, so the
 * list shows the server's state afterwards. The view must also be a Context, since it is cast for
 * resources and for the user lookup.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;
import android.text.TextUtils;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.MyPark;
import cn.lorrodex.park.mvp.contract.menu.mypark.MyParkContract;
import cn.lorrodex.park.mvp.contract.menu.mypark.MyParkView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.PreferenceUtils;

import java.util.List;

/**
 * 我的车位
 */

public class MyParkPresenter implements MyParkContract.Presenter {


    private ResponseObserver<List<MyPark>> listCall;

    private ResponseObserver<Void> deleteCall;

    private ResponseObserver<Void> statusCall;

    private ResponseObserver<Void> emailCall;

    /**
     * Package-visible so the callbacks in this package can report through it.
     */
    MyParkView view;

    public MyParkPresenter(MyParkView view) {
        this.view = view;
    }

    @Override
    public void fetchMyParkList() {

        // The user id is read from stored preferences each time the list is requested, not cached
        // in the presenter.
        listCall = new MyParkListCallback(this, (Context) view);

        ApiClient.getInstance().getApiService()
                .getStrategyList(PreferenceUtils.getUser((Context) view).getUserId())
                .compose(RxTransformers.applyIoToMain())
                .subscribe(listCall);
    }

    @Override
    public void removeMyPark(String parkId) {

        deleteCall = new MyParkDeleteCallback(this, (Context) view);

        ApiClient.getInstance().getApiService()
                .deleteStrategyInfo(parkId)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(deleteCall);
    }

    @Override
    public void interruptHttpRequest() {

        if (listCall != null) {
            // Each field holds only the most recent call of its kind, so a call replaced by a
            // newer one of the same kind is not disposed here.
            listCall.getDisposable().dispose();
        }

        if (deleteCall != null) {
            deleteCall.getDisposable().dispose();
        }

        if (statusCall != null) {
            statusCall.getDisposable().dispose();
        }

        if (emailCall != null) {
            emailCall.getDisposable().dispose();
        }
    }

    @Override
    public void updateMyParkStatus(String parkId, boolean isOpen) {

        // The server takes a state word rather than a boolean: true maps to EFFECTIVE and false to
        // INVALID.
        String status = isOpen ? "EFFECTIVE" : "INVALID";

        // On success MyParkStatusCallback reloads the list; on failure it only shows the message
        // and leaves the list as it was.
        statusCall = new MyParkStatusCallback(this, (Context) view);

        ApiClient.getInstance().getApiService()
                .updateStrategyState(parkId, status)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(statusCall);
    }

    @Override
    public void sendSpacePdf(String email, String spaceNo) {

        // The only check is non-empty and containing '@', so "a@b" passes. On failure a message is
        // shown and no request is sent. The space number is not checked.
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            view.showMessage(((Context) view).getString(R.string.email_invalid));
            return;
        }

        // The email callback only shows a message and does not reload the list.
        emailCall = new MyParkEmailCallback(this, (Context) view);

        ApiClient.getInstance().getApiService()
                .sendSpacePdf(email, spaceNo)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(emailCall);
    }
}
