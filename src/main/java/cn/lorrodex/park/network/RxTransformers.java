package cn.lorrodex.park.network;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds static helpers only; apply them with compose() so requests share one threading setup.
 */
public final class RxTransformers {
    /**
     * Subscribes on the IO scheduler and delivers results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> applyIoToMain() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
