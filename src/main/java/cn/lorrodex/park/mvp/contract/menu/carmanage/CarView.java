package cn.lorrodex.park.mvp.contract.menu.carmanage;

import cn.lorrodex.park.base.view.BaseView;

public interface CarView extends BaseView {

    /**
     * The car was added; message is the text to show.
     */
    void onCarAdded(String message);
}
