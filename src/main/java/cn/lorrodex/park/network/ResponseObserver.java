/*
 * Turns RxJava observer callbacks for wrapped API responses into two abstract outcomes, onSuccess
 * and onFailure. A subscriber built with a context gets the shared loading dialog, shown on
 * subscribe and dismissed on error, on completion or on getDisposable. That same context lets an
 * invalid-login code open a confirm dialog that logs out and returns home; in that case onFailure
 * is not called.
 */
package cn.lorrodex.park.network;

import android.content.Context;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.ResponseWrapper;
import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.widget.dialog.RequestLoadingDialogManager;
import cn.lorrodex.park.widget.dialog.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Splits a wrapped response: code 0 goes to onSuccess, an invalid login token is handled here when
 * there is a context to ask in, other codes and transport errors go to onFailure.
 */
public abstract class ResponseObserver<T> implements Observer<ResponseWrapper<T>> {
    /**
     * Null when the no-argument constructor is used, which turns off both the loading dialog and
     * the login-expiry dialog.
     */
    private Context context;
    /**
     * Stays null until onSubscribe runs, so getDisposable returns null before subscription.
     */
    private Disposable disposable;

    protected ResponseObserver() {
    }

    protected ResponseObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        if (context != null) {
            RequestLoadingDialogManager.getInstance().show(context);
        }
    }

    @Override
    public void onNext(ResponseWrapper<T> response) {
        // Only code 0 counts as success; for ResponseWrapper<Void> calls the data passed on is
        // null.
        if (response.getCode() == 0)
            onSuccess(response.getData());
        else if (context != null && response.getCode() == ApiErrorType.LOGIN_TOKEN_INVALID.getCode()) { // 登录凭证失效
            DialogUtil.showSimpleDialog(context,
                    ApiErrorType.LOGIN_TOKEN_INVALID.getApiErrorModel().getMessage(),
                    context.getString(R.string.Confirm),
                    () -> {
                        User.Info.logout(context);
                        HomeActivity.start(context);
                    }, false);
        } else
            onFailure(new ApiErrorModel(response.getCode(), response.getMessage()));
    }

    @Override
    public void onError(Throwable e) {
        RequestLoadingDialogManager.getInstance().dismiss();
        ApiErrorModel apiErrorModel;
        // ConnectException is a subclass of SocketException, so it must be tested before the
        // SocketException branch, or a refused connection would be reported as a timeout.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            apiErrorModel = ApiErrorType.NETWORK_NOT_CONNECT.getApiErrorModel();
        } else if (e instanceof SocketTimeoutException) {
            apiErrorModel = ApiErrorType.CONNECTION_TIMEOUT.getApiErrorModel();
        } else if (e instanceof SocketException) {
            apiErrorModel = ApiErrorType.CONNECTION_TIMEOUT.getApiErrorModel();
        } else {
            // Any other throwable becomes code 999 carrying its localized message.
            apiErrorModel = new ApiErrorModel(999, e.getLocalizedMessage());
        }
        onFailure(apiErrorModel);
    }

    @Override
    public void onComplete() {
        RequestLoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Dismisses the loading dialog as a side effect, so a caller that disposes mid-request through
     * this getter also clears the dialog that onError or onComplete would otherwise close.
     */
    public Disposable getDisposable() {
        RequestLoadingDialogManager.getInstance().dismiss();
        return disposable;
    }

    /**
     * 请求返回成功回调
     */
    public abstract void onSuccess(T response);

    /**
     * 请求返回失败回调
     */
    public abstract void onFailure(ApiErrorModel error);
}
