/*
 * Declares the view operations of a shared park detail screen: park info, available reserve times
 * or their absence, price info, the car list as a string-to-string ArrayMap, and submit
 * enablement.
 */
package cn.lorrodex.park.mvp.contract.share;

import androidx.collection.ArrayMap;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.AvailableReserveTime;
import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.entity.ShareParkPriceInfo;

public interface ShareParkDetailsView extends BaseView {

    void showPark(Park park);

    void showNoCars();

    void showAvailableTime(AvailableReserveTime fullTimeList);

    void resetReserveTime();

    void showPriceInfo(ShareParkPriceInfo shareParkPriceInfo);

    void showCarList(ArrayMap<String, String> carMap);

    void showNoAvailableTime();

    void setSubmitEnabled(boolean isFavorite);
}
