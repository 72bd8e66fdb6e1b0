package cn.lorrodex.park.mvp.contract.share;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.TimeoutInfo;

/**
 * Four separate toggles, so each button's state is set on its own.
 */
public interface TimeoutSettleView extends BaseView {
    void setSettleEnabled(boolean enabled);

    void setConfirmEnabled(boolean enabled);

    void setTimeoutPayEnabled(boolean enabled);

    void setCancelEnabled(boolean enabled);

    void hideTimeoutLoading();

    void showTimeoutInfo(TimeoutInfo info);
}
