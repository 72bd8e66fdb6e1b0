package cn.lorrodex.park.mvp.contract.home;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

/**
 * The map follows the screen's lifecycle: the presenter observes it, so the map pauses, resumes,
 * stops locating and is destroyed with the screen, and the push id is bound once it is created.
 */
public interface HomeContract {

    interface Presenter extends BasePresenter {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void bindPushRelationShip();

        void loadUser();

        void openDrawer();

        void fetchReserveInfo();

        void openMyPark();

        void startLocation();

        void openAroundParks();

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void mapDestroy();

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        void mapPause();

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void mapResume();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void mapStop();

        void reLocation();

        void moveToCurrentLocation();

        void updateUserLocation(double latitude, double longitude);

        void loadParkFees(boolean isVisible);

        void setSortByUnitPrice(boolean sortByUnitPrice);
    }
}
