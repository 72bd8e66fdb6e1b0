/*
 * Relays the outcome of AddCarPresenter's car registration to that presenter's view: success
 * passes a fixed string resource to onCarAdded, and failure shows the API error message through
 * showMessage.
 */
package cn.lorrodex.park.mvp.presenter.menu.carmanage;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class AddCarCallback extends ResponseObserver<Void> {
    final AddCarPresenter presenter;

    AddCarCallback(final AddCarPresenter presenter, final Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void value) {
        // The view is cast to Context to read the string, so it must also be a Context.
        presenter.view.onCarAdded(((Context) presenter.view).getString(2131558432));
    }

    @Override
    public void onFailure(ApiErrorModel apiError) {
        presenter.view.showMessage(apiError.getMessage());
    }
}
