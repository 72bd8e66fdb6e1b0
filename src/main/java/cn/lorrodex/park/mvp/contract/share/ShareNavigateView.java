/*
 * Declares view callbacks reporting whether a replace operation succeeded or failed.
 */
package cn.lorrodex.park.mvp.contract.share;

import cn.lorrodex.park.base.view.BaseView;

public interface ShareNavigateView extends BaseView {
    void onReplaceSuccess(String from);

    void onReplaceFailed(String to);
}
