package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ShareSettingContract {

    interface Presenter extends BasePresenter {

        /**
         * setType picks adding (555, 666) or updating (777) the time; the times travel as Strings here.
         */
        void saveShareRule(String pid, String startTime, String endTime, String mark, int setType);

        void fetchBusinessHours(String parkingLotNo);
        void chooseEndTime(String startTime, int startHour, int endHour);
        void checkInput(String startTime, String endTime, String unitPrice);
    }
}
