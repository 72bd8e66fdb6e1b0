/*
 * Presenter for a payment card; it pays one temporary-parking fee, passed as the whole
 * TempParkFee.
 */
package cn.lorrodex.park.mvp.contract.home;

import cn.lorrodex.park.entity.TempParkFee;
import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface PaymentCardContract {

    interface Presenter extends BasePresenter {
        void payTempFee(TempParkFee tempParkFee);
    }
}
