/*
 * Turns a body-less share-setting save into a message for the ShareSettingPresenter's view. A
 * success sends a fixed localized string to onSaved, and a failure's message goes to showError.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;

import cn.lorrodex.park.R;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class ShareSettingCompleteCallback extends ResponseObserver<Void> {
    final ShareSettingPresenter presenter;

    ShareSettingCompleteCallback(ShareSettingPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // The view is cast to Context to read the string resource, so the presenter's view must be
        // a Context, or this cast throws ClassCastException.
        presenter.view.onSaved(((Context) presenter.view).getString(R.string.done_will_transfer_to_detail));
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showError(error.getMessage());
    }
}
