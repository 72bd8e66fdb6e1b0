package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ShareSettingContract {

    interface Presenter extends BasePresenter {

        /**
         * setType is also passed to saveShareSetting, and the times travel as Strings here.
         */
        void saveShareRule(String pid, String startTime, String endTime, String mark, int setType);

        void cancelShare(String pid);
        void saveShareSetting(String pid, int setType, int pmContract);
        void shareToUser(String pid, String username, String startTime);
    }
}
