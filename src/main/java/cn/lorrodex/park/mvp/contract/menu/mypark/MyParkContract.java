/*
 * Presenter for the user's list of shared spaces: it fetches the list, emails a space PDF, and
 * removes a space or changes its status.
 */
package cn.lorrodex.park.mvp.contract.menu.mypark;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface MyParkContract {

    interface Presenter extends BasePresenter {

        /**
         * Runs on each ON_RESUME while the presenter observes the lifecycle, so the list reloads
         * whenever the screen comes back.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void fetchMyParkList();

        void sendSpacePdf(String email,String spaceNo);

        void removeMyPark(String parkId);

        void updateMyParkStatus(String parkId,boolean status);
    }
}
