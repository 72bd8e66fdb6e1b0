/*
 * Presenter that uploads a photo and a note for a reservation where parking was not possible.
 */
package cn.lorrodex.park.mvp.contract.share;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

import java.io.File;

public interface UnableParkContract {
    interface Presenter extends BasePresenter {
        void uploadUnableParkImage(String reserveNo, String parkingNo, File file, String note);
    }
}
