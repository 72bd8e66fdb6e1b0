/*
 * An address-search screen that shows either saved history or search results. It shows or hides
 * the clear-history row by separate calls, apart from either list.
 */
package cn.lorrodex.park.mvp.contract.home;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.SearchAddress;

import java.util.List;

public interface SearchAddressView extends BaseView {
    void showHistory(List<SearchAddress> history);

    void showAddresses(List<SearchAddress> addresses);

    /** Shows the clear-history row. */
    void showClearHistory();

    /** Hides the clear-history row. */
    void hideClearHistory();
}
