/*
 * Handles the reply to a parking-space delete request from MyParkPresenter. Success and failure
 * each show a message through the presenter's view, then ask the presenter to reload the list, so
 * the screen shows the server's state either way.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;

import cn.lorrodex.park.R;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class MyParkDeleteCallback extends ResponseObserver<Void> {

    final MyParkPresenter presenter;

    MyParkDeleteCallback(MyParkPresenter presenter, Context context) {
        super(context);

        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void object) {

        // The view is cast to Context to read the string resource, so the view object must also be
        // a Context.
        presenter.view.showMessage(((Context) presenter.view).getString(R.string.remove_success));
        presenter.fetchMyParkList();
    }

    @Override
    public void onFailure(ApiErrorModel error) {

        presenter.view.showMessage(error.getMessage());
        presenter.fetchMyParkList();
    }
}
