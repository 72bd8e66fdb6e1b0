/*
 * Passes a Marquee result straight to the home view's showMarquee. It is built without a Context.
 */
package cn.lorrodex.park.mvp.presenter.home;

import cn.lorrodex.park.entity.Marquee;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class MarqueeCallback extends ResponseObserver<Marquee> {

    final HomePresenter presenter;

    MarqueeCallback(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Marquee result) {
        presenter.view.showMarquee(result);
    }

    /**
     * On failure nothing is shown, so any marquee already on screen stays.
     */
    @Override
    public void onFailure(ApiErrorModel error) {
    }
}
