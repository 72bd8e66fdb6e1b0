/*
 * Presenter that uploads one image file for car certification.
 */
package cn.lorrodex.park.mvp.contract.menu.carmanage;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

import java.io.File;

public interface AuthCarContract {

    interface Presenter extends BasePresenter {
        void uploadAuthImage(File imageFile);
    }
}
