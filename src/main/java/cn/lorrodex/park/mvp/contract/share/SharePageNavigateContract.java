/*
 * Presenter that refreshes the reservation state on each ON_RESUME while it observes the
 * lifecycle.
 */
package cn.lorrodex.park.mvp.contract.share;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface SharePageNavigateContract {
    interface Presenter extends BasePresenter {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void fetchReserveState();
    }
}
