/*
 * Base class for presenters whose requests end with their activity. The constructor casts the view
 * to AppCompatActivity and registers itself as a lifecycle observer. Subclasses pass subscribed
 * observers to addDisposables. On ON_DESTROY every collected disposable is disposed and the
 * observer unregisters itself.
 */
package cn.lorrodex.park.mvp.presenter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.network.ResponseObserver;

import io.reactivex.disposables.CompositeDisposable;

public abstract class LifecyclePresenter implements LifecycleObserver {

    protected BaseView view;
    protected AppCompatActivity activity;

    private CompositeDisposable disposables = new CompositeDisposable();

    public LifecyclePresenter(BaseView view) {
        this.view = view;
        // The cast throws ClassCastException unless the view is an AppCompatActivity.
        activity = (AppCompatActivity) view;
        activity.getLifecycle().addObserver(this);
    }

    protected void addDisposables(ResponseObserver<?>... observers) {
        for (ResponseObserver<?> observer : observers) {
            // Null observers and observers whose getDisposable returns null are skipped instead of
            // being added.
            if (observer != null && observer.getDisposable() != null) disposables.add(observer.getDisposable());
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // A disposed CompositeDisposable also disposes anything added to it later.
        disposables.dispose();
        activity.getLifecycle().removeObserver(this);
    }

}
