/*
 * Callback contract for an owner certification view: callers toggle its verify and send controls,
 * set the send button's text, and signal that the phone was verified or that the property form
 * should open.
 */
package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.base.view.BaseView;

public interface OwnerCertificationView extends BaseView {

    /**
     * 设置编辑是否可用
     */
    void setVerifyEnabled(boolean check);
    /**
     *  设置提交按钮是否可点击
     */
    void setSendEnabled(boolean enabled);
    /**
     * 显示提交成功界面
     */
    void onPhoneVerified();

    /**
     * 显示提交表单界面
     */
    void openPropertyForm();

    /**
     * 操作失败
     * @param msg 出错原因
     */
    void setSendButtonText(String msg);
}
