package cn.lorrodex.park.mvp.contract.menu.carmanage;

import cn.lorrodex.park.base.view.BaseView;

public interface CarDetailView extends BaseView {

    /**
     * The certification was saved; message is the text to show.
     */
    void onCarAuthenticated(String message);

    void showErrorDialog(String message);
}
