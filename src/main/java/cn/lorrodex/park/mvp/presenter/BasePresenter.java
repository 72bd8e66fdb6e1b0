package cn.lorrodex.park.mvp.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Base interface for presenters; pending requests are interrupted when the lifecycle owner is destroyed.
 */
public interface BasePresenter extends LifecycleObserver {
    /**
     * This fires only after the presenter has been added as an observer to the owner's Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void interruptHttpRequest();
}
