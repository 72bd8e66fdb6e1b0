/*
 * Declares one view callback that receives the paid service fee details for display.
 */
package cn.lorrodex.park.mvp.contract.share;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.ServiceFeePaidInfo;

public interface ServiceFeePaidView extends BaseView {
    void showServiceFeePaid(ServiceFeePaidInfo result);
}
