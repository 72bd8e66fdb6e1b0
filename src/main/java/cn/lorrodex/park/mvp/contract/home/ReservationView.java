package cn.lorrodex.park.mvp.contract.home;

import cn.lorrodex.park.base.view.BaseView;

public interface ReservationView extends BaseView {
    /** Opens a pay URL in the app's WebView. */
    void openInWebView(String url);

    /** Opens an Alipay pay URL in the browser. */
    void openInBrowser(String url);
}
