package cn.lorrodex.park.mvp.contract.home;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.lorrodex.park.entity.SearchAddress;
import cn.lorrodex.park.mvp.presenter.BasePresenter;

/**
 * The search box opens empty, so the history shows once the screen is created.
 */
public interface SearchAddressContract {

    interface Presenter extends BasePresenter {
        void searchAddress(String keyword, String city);

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void showHistory();

        void selectAddress(SearchAddress address);
    }
}
