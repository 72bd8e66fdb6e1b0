/*
 * Drives the page shown after a shared space is reserved. It covers countdown info, park details
 * and navigation, cancelling, timeout fees, check-out, the lot phone, car search, space navigation
 * and opening the Bluetooth lock. Each action subscribes a fresh callback observer to one API call
 * and stores it in a field, and those callbacks read this presenter's view and fields back. Lock
 * state lives in lockClient, four disposables and three flags; openLock resets the flags, and
 * handleRetry tears the lock connection down and counts failures. interruptHttpRequest disposes
 * every stored observer and disposable and detaches the lock listeners.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import cn.lorrodex.park.application.ParkApplication;
import cn.lorrodex.park.entity.OutResult;
import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.entity.ReserveInfo;
import cn.lorrodex.park.entity.TimeoutInfo;
import cn.lorrodex.park.mvp.contract.share.ReserveSuccessContract;
import cn.lorrodex.park.mvp.contract.share.ReserveSuccessView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.NavigationUtils;
import cn.lorrodex.park.util.PreferenceUtils;
import cn.lorrodex.park.widget.dialog.DialogManager;

import com.zaldeto.jclocker.JCLockerManager;

import io.reactivex.disposables.Disposable;

public class ReserveSuccessPresenter implements ReserveSuccessContract.Presenter {

    /**
     * The view must also be a Context, because every request casts it to build its callback and to
     * read the stored user.
     */
    ReserveSuccessView view;
    ReserveInfo reserveInfo;
    /**
     * Each observer field keeps only the latest request of its kind, so a repeated call replaces
     * the reference. interruptHttpRequest can then dispose only that latest request.
     */
    private ResponseObserver<ReserveInfo> reserveInfoRequest;
    private ResponseObserver<Park> parkRequest;
    private ResponseObserver<Void> cancelCheckRequest;
    private ResponseObserver<Void> cancelReserveRequest;
    private ResponseObserver<Void> cancelRequest;
    private ResponseObserver<String> unlockRequest;
    private ResponseObserver<TimeoutInfo> timeoutRequest;
    private ResponseObserver<OutResult> checkOutRequest;
    private ResponseObserver<String> lotPhoneRequest;
    private ResponseObserver<Void> lockOpenedRequest;
    private ResponseObserver<String> searchCarRequest;
    private ResponseObserver<String> navigateSpaceRequest;
    /**
     * Counts handleRetry calls and failed lock connections (LockerConnectListener) and is never
     * reset, so only the first retry shows the empty state.
     */
    int retryCount = 0;
    /**
     * These are the park's coordinates and stay 0 until something assigns them. navigateToPark
     * treats 0 in either one as unknown.
     */
    double latitude;
    double longitude;
    /**
     * handleRetry puts this back to 0 each time it runs.
     */
    int attemptIndex = 0;
    /**
     * handleRetry disconnects this client, clears its listeners and nulls it. interruptHttpRequest
     * only clears the listeners, leaving the client connected and referenced.
     */
    JCLockerManager lockClient;
    /**
     * interruptHttpRequest disposes all four disposables if they are set. handleRetry also
     * disposes timerDisposable, but only while it is still live.
     */
    Disposable lowerCommandDisposable;
    Disposable raiseCommandDisposable;
    Disposable timerDisposable;
    Disposable unlockDisposable;
    /**
     * openLock resets these three flags before each park info request.
     */
    boolean isScanning = false;
    boolean isReady = true;
    boolean isUnlocked = false;

    public ReserveSuccessPresenter(ReserveSuccessView view) {
        this.view = view;
    }

    @Override
    public void fetchReserveInfo() {
        reserveInfoRequest = new ReserveCountdownCallback(this, (Context) view);
        // The user id is read from stored preferences on each call.
        ApiClient.getInstance().getApiService().getReserveInfo(PreferenceUtils.getUser((Context) view).getUserId())
                .compose(RxTransformers.applyIoToMain())
                .subscribe(reserveInfoRequest);
    }

    /**
     * Reports a successful lock opening for the given order; its observer is kept in
     * lockOpenedRequest so it can be interrupted.
     */
    final void reportLockOpened(String orderSn) {
        lockOpenedRequest = new ReserveEndCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().reportOpenLockSuccess(orderSn)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(lockOpenedRequest);
    }

    @Override
    public void navigateToPark() {
        // For example, latitude 31.2 with longitude 0 shows the no-location state. When both are
        // nonzero, navigation runs from the app's ParkApplication position to the park.
        if (latitude != 0 && longitude != 0) {
            NavigationUtils.startNavigation((Context) view, ParkApplication.latitude, ParkApplication.longitude, latitude, longitude);
        } else {
            view.showNoParkLocation();
        }
    }

    @Override
    public void fetchLotPhone(String parkingLotNo) {
        // lotPhoneRequest holds the lot phone request; ToastStringCallback opens the park-abnormal
        // page with that phone.
        lotPhoneRequest = new ToastStringCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().getShareLotPhone(parkingLotNo)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(lotPhoneRequest);
    }

    @Override
    public void cancelReserve(String reserveOrderNo, String cancelResult) {
        // cancelReserveRequest holds the cancel request; a finished-order error code shows the
        // order-finished dialog, not an error.
        cancelReserveRequest = new ReserveOrderFinishedCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().cancelReserve(reserveOrderNo, cancelResult)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(cancelReserveRequest);
    }

    @Override
    public void calculateTimeoutFee(String reserveOrderNo) {
        // The order number is captured in TimeoutInfoCallback, whose success opens timeout
        // settling for that order.
        timeoutRequest = new TimeoutInfoCallback(this, (Context) view, reserveOrderNo);
        ApiClient.getInstance().getApiService().calculateTimeoutFee(reserveOrderNo)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(timeoutRequest);
    }

    @Override
    public void cancelNoFault(String reserveOrderNo) {
        // cancelRequest holds the no-fault cancel; success closes the page.
        cancelRequest = new ReserveVoidCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().cancelNoFaultReserve(reserveOrderNo)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(cancelRequest);
    }

    @Override
    public void checkCancel(String reserveOrderNo) {
        // Queries the order's default state; the reply is handled by ReserveErrorCallback.
        cancelCheckRequest = new ReserveErrorCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().getDefaultState(reserveOrderNo)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(cancelCheckRequest);
    }

    @Override
    public void openLock(String reserveOrderNo) {
        // getDefaultAdapter returns null on devices without Bluetooth, and the adapter is handed
        // to LockConnectCallback as is.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        isScanning = false;
        isReady = true;
        isUnlocked = false;
        // The flags above are reset before this observer is created, so no flag value from an
        // earlier attempt reaches the new connection.
        unlockRequest = new LockConnectCallback(this, (Context) view, bluetoothAdapter, reserveOrderNo);
        ApiClient.getInstance().getApiService().openLock(reserveOrderNo)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(unlockRequest);
    }

    @Override
    public void searchCar(String plateNumber) {
        // A null or empty plate sends no request.
        if (TextUtils.isEmpty(plateNumber)) {
            return;
        }
        searchCarRequest = new ReserveSuccessStringCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().searchCar(plateNumber)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(searchCarRequest);
    }

    @Override
    public void navigateSpace(String reserveOrderNo) {
        // As in searchCar, a null or empty order number sends no request.
        if (TextUtils.isEmpty(reserveOrderNo)) {
            return;
        }
        navigateSpaceRequest = new ReserveSuccessTextCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().navigateSpace(reserveOrderNo)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(navigateSpaceRequest);
    }

    final void fetchParkDetails(String parkId) {
        parkRequest = new ParkDistanceCallback(this, (Context) view);
        // The app's current coordinates are sent as strings along with the park id.
        ApiClient.getInstance().getApiService().getParkDetail(parkId, String.valueOf(ParkApplication.latitude), String.valueOf(ParkApplication.longitude))
                .compose(RxTransformers.applyIoToMain())
                .subscribe(parkRequest);
    }

    @Override
    public void reportUnablePark() {
        //刷新状态
        reserveInfoRequest = new UnableParkCheckCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().getReserveInfo(PreferenceUtils.getUser((Context) view).getUserId())
                .compose(RxTransformers.applyIoToMain())
                .subscribe(reserveInfoRequest);
    }

    public void checkOutPark(String reserveOrderNo) {
        checkOutRequest = new OutResultCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().getOutResult(reserveOrderNo)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(checkOutRequest);
    }

    /**
     * 断开车锁并重置状态；第一次调用时显示空状态，之后返回
     */
    final void handleRetry() {
        // The dialog is closed first, so the failure dialog shown at the end does not stack on it.
        DialogManager.getInstance().dismissDialog();
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // attemptIndex restarts at 0 for the next lock attempt.
        attemptIndex = 0;
        // Listeners are cleared before the reference is dropped, so late lock events cannot reach
        // this presenter. isUnlocked becomes true only when there was a client to release.
        if (lockClient != null) {
            lockClient.disconnect();
            lockClient.setConnectionListener(null);
            lockClient.setLockEventListener(null);
            lockClient = null;
            isUnlocked = true;
        }
        ++retryCount;
        // Trace: the first call takes retryCount from 0 to 1 and shows the lock failed dialog. The
        // second call (1→2) and every later one show the dialog with the phone.
        if (retryCount < 2) {
            view.showLockFailedDialog();
        } else {
            view.showLockFailedWithPhoneDialog();
        }
    }

    @Override
    public void interruptHttpRequest() {
        // Each stored observer is disposed through getDisposable; fields never assigned are
        // skipped by the null checks.
        if (reserveInfoRequest != null) {
            reserveInfoRequest.getDisposable().dispose();
        }
        if (lowerCommandDisposable != null) {
            lowerCommandDisposable.dispose();
        }
        if (parkRequest != null) {
            parkRequest.getDisposable().dispose();
        }
        if (cancelCheckRequest != null) {
            cancelCheckRequest.getDisposable().dispose();
        }
        if (cancelReserveRequest != null) {
            cancelReserveRequest.getDisposable().dispose();
        }
        if (cancelRequest != null) {
            cancelRequest.getDisposable().dispose();
        }
        if (unlockRequest != null) {
            unlockRequest.getDisposable().dispose();
        }
        if (timeoutRequest != null) {
            timeoutRequest.getDisposable().dispose();
        }
        if (checkOutRequest != null) {
            checkOutRequest.getDisposable().dispose();
        }
        if (lotPhoneRequest != null) {
            lotPhoneRequest.getDisposable().dispose();
        }
        if (lockOpenedRequest != null) {
            lockOpenedRequest.getDisposable().dispose();
        }
        if (navigateSpaceRequest != null) {
            navigateSpaceRequest.getDisposable().dispose();
        }
        if (searchCarRequest != null) {
            searchCarRequest.getDisposable().dispose();
        }
        // Unlike handleRetry, this detaches the lock listeners but neither disconnects nor nulls
        // lockClient.
        if (lockClient != null) {
            lockClient.setConnectionListener(null);
            lockClient.setLockEventListener(null);
        }
        if (raiseCommandDisposable != null) {
            raiseCommandDisposable.dispose();
        }
        if (unlockDisposable != null) {
            unlockDisposable.dispose();
        }
        // The timer is disposed only while it is still live, matching the check in handleRetry.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }
}
