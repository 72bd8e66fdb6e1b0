package cn.lorrodex.park.mvp.contract.share;

import androidx.collection.ArrayMap;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.AvailableReserveTime;
import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.entity.ShareParkPriceInfo;

public interface ShareParkDetailsView extends BaseView {

    void showPark(Park park);

    void showNoData();

    void showAvailableTime(AvailableReserveTime fullTimeList);

    void showRules();

    void showPriceInfo(ShareParkPriceInfo shareParkPriceInfo);

    /**
     * Price entries are keyed by string; ArrayMap keeps memory low for small maps.
     */
    void showPriceMap(ArrayMap<String, String> priceMap);

    void hideShareInfo();

    void setFavorite(boolean isFavorite);
}
