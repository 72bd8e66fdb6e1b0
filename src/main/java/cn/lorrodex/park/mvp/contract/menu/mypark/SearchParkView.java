/*
 * Callback contract through which the view receives a list of SearchPark results.
 */
package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.SearchPark;

import java.util.List;

public interface SearchParkView extends BaseView {

    /**
     * 查询成功
     */
    void showSearchResults(List<SearchPark> data);
}
