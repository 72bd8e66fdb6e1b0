package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

import java.io.File;
import java.util.List;

public interface PlaceInfoByPropertyContract {

    interface Presenter extends BasePresenter {

        void loadFloorArea(String parkingLotNo);

        void checkInput(String ppId, String areaCode, String remark, boolean editor, String addAddress,
                                List<File>imgs,List<File>files,List<File>cheHuList);

        /**
         * This takes twelve positional parameters. The file lists come first here but last in
         * checkInput, so check the order when calling.
         */
        void submitPropertyDetails(List<File> imgs, List<File> files, List<File> cheHuList,String ppId,String parkId,String areaCode,String remark, String addAddress, String remarkAddess, boolean canShare,
                                   boolean canProfit,boolean isLeasing);
    }
}
