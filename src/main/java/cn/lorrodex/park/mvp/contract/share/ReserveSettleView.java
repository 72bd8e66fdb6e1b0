package cn.lorrodex.park.mvp.contract.share;

import cn.lorrodex.park.base.view.BaseView;

/**
 * Each setter takes the new state to apply; true turns the control on or shows it.
 */
public interface ReserveSettleView extends BaseView {
    void setPayEnabled(boolean enabled);

    void setLoadingVisible(boolean enabled);

    void setRefreshing(boolean enabled);

    void dismissDialog();

    void setButtonEnabled(boolean enabled);
}
