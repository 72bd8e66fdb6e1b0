/*
 * Presenter for declaring a space: it loads a lot's floors and areas, checks the typed input, then
 * submits the declaration with two photos.
 */
package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

import java.io.File;
import java.util.List;

public interface PlaceInfoContract {

    interface Presenter extends BasePresenter {

        void checkInput(String floor,String regionName,String parkingSpaceName,List<File> photos);

        void loadFloorArea(String parkingLotNo);

        /**
         * Nine of the eleven parameters are Strings passed by position, so their order is not
         * type-checked.
         */
        void submitPlaceInfo(File streetPic,File doorPic,String pid,String pn,String carNum,String floorCount,String location,String lng,String lat,boolean canShare,boolean canProfit);
    }
}
