/*
 * Applies a fetched reservation to the reservation screen. It requests park details, stores the
 * reservation on the presenter, shows either entered-park details or a countdown, and runs a
 * once-a-second free-cancel timer kept in presenter.timerDisposable. A null reply instead reports
 * that there is no order and checks out the previously stored order. A failure shows the server
 * message.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.ReserveInfo;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

class ReserveCountdownCallback extends ResponseObserver<ReserveInfo> {

    final ReserveSuccessPresenter presenter;

    ReserveCountdownCallback(ReserveSuccessPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(final ReserveInfo reserveInfo) {
        if (reserveInfo == null) {
            presenter.view.showToast(((Context) presenter.view).getString(R.string.no_reserve_order));
            // Uses the order number held before this reply, since the reply itself is null.
            presenter.checkOutPark(presenter.reserveInfo.getReserveOrderNo());
            return;
        }
        presenter.fetchParkDetails(reserveInfo.getParkingLotNo());
        presenter.reserveInfo = reserveInfo;
        if (ReserveInfo.Attribute.isEnteredPark(reserveInfo)) {
            presenter.view.showReserveInfo(reserveInfo);
        } else {
            presenter.view.showCountdown(reserveInfo);
        }
        // Disposes any earlier timer so that repeated refreshes never leave two timers writing the
        // notice.
        if (presenter.timerDisposable != null && !presenter.timerDisposable.isDisposed()) {
            presenter.timerDisposable.dispose();
        }
        if (ReserveInfo.Attribute.hasFreeCancelTime(reserveInfo) && ReserveInfo.Attribute.isNoEnterPark(reserveInfo)) {
            final int freeCancelSeconds = reserveInfo.getFreeCancelSeconds();
            // Emits ticks 0 to freeCancelSeconds-1, the first at once and then one each second.
            // The remaining time is freeCancelSeconds-1-tick: for 125 the first tick shows 2 min 4
            // s and the last shows 0 min 0 s, after which completion hides the notice.
            presenter.timerDisposable = Flowable.intervalRange(0, freeCancelSeconds, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(aLong -> presenter.view.setFreeCancelNotice(true,
                            (freeCancelSeconds - 1 - aLong) / 60 + "分" + (freeCancelSeconds - 1 - aLong) % 60 + "秒"))
                    .doOnComplete(() -> presenter.view.setFreeCancelNotice(false, null))
                    .subscribe();
        } else {
            presenter.view.setFreeCancelNotice(false, null);
        }
        presenter.view.setStatusVisible(ReserveInfo.Attribute.isTimeout(reserveInfo));
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showToast(error.getMessage());
    }
}
