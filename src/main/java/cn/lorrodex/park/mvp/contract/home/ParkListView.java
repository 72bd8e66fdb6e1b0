/*
 * A screen that shows a list of parks, with BaseView's toast-backed messages.
 */
package cn.lorrodex.park.mvp.contract.home;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.Park;

import java.util.List;

public interface ParkListView extends BaseView {
    void showParks(List<Park> parks);
}
