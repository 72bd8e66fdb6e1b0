package cn.lorrodex.park.mvp.contract.home;

import androidx.fragment.app.Fragment;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.TempParkFee;

import java.util.List;

public interface HomeTabView extends BaseView {
    void showTabs(List<Fragment> tabs, List<TempParkFee> parkFees);

    /** Page dots for one fee. */
    void showOnePageDot();

    /** Page dots for two fees. */
    void showTwoPageDots();

    /** Page dots for three fees. */
    void showThreePageDots();

    void showEmptyFees();

    /** Opens the indoor map URL. */
    void openIndoorMap(String url);

    void showCarSearchError(String message);
}
