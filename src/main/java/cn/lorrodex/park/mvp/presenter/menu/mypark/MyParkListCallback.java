/*
 * Passes the result of MyParkPresenter.fetchMyParkList to the view. A received list goes to
 * showMyParkList, and an error goes to showParkError rather than showMessage, so list failures
 * have their own display path.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;

import cn.lorrodex.park.entity.MyPark;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class MyParkListCallback extends ResponseObserver<List<MyPark>> {

    final MyParkPresenter presenter;

    MyParkListCallback(MyParkPresenter presenter, Context context) {
        super(context);

        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<MyPark> object) {

        presenter.view.showMyParkList(object);
    }

    @Override
    public void onFailure(ApiErrorModel error) {

        presenter.view.showParkError(error.getMessage());
    }
}
