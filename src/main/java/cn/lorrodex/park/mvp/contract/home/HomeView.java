/*
 * Lists what the home screen's presenter can ask of it: show or clear the user, show the located
 * city and address, nearby-park counts and the marquee, show temporary fees or a fee error, and
 * open the drawer, my parks or the reservation. Messages fall back to BaseView's toast defaults.
 */
package cn.lorrodex.park.mvp.contract.home;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.Marquee;
import cn.lorrodex.park.entity.TempParkFee;
import cn.lorrodex.park.entity.User;

import java.util.List;

public interface HomeView extends BaseView {
    void showUser(User user);

    void clearUser();

    void removePaymentCards();

    void openDrawer();

    void openMyPark();

    void setDrawerLocked(boolean locked);

    void showAddress(String district);

    void showCity(String city);

    void showTip(String city);

    void showParkCount(String count);

    void showMarquee(Marquee marquee);

    void showParkFees(List<TempParkFee> tempParkFees);

    void showParkFeeError(String message);

    void openReservation();
}
