/*
 * Reports the result of AuthCarEditPresenter's car authentication save to its view:
 * onCarAuthenticated on success, or showMessage with the API error text on failure.
 */
package cn.lorrodex.park.mvp.presenter.menu.carmanage;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class AuthCarEditCallback extends ResponseObserver<Void> {
    /**
     * Gives the callbacks access to the presenter's package-private view field.
     */
    final AuthCarEditPresenter presenter;

    AuthCarEditCallback(final AuthCarEditPresenter presenter, final Context context) {
        super(context);
        this.presenter = presenter;
    }

    /**
     * Success carries no data; the view receives a fixed literal through onCarAuthenticated.
     */
    @Override
    public void onSuccess(Void value) {
        presenter.view.onCarAuthenticated("认证成功");
    }

    @Override
    public void onFailure(ApiErrorModel apiError) {
        presenter.view.showMessage(apiError.getMessage());
    }
}
