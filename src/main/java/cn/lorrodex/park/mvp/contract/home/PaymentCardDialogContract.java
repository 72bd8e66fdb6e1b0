package cn.lorrodex.park.mvp.contract.home;

import cn.lorrodex.park.entity.TempParkFee;
import cn.lorrodex.park.mvp.presenter.BasePresenter;

import java.util.List;

public interface PaymentCardDialogContract {

    interface Presenter extends BasePresenter {
        /** Reloads the fees; none left closes the cards. */
        void loadFees();

        /** Finds the car of the plate on the indoor map. */
        void searchCar(String plateNumber);

        void showFees(List<TempParkFee> fees, String errorMsg);
    }
}
