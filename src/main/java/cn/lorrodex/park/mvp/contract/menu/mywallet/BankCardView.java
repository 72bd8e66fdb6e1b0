/*
 * Callback contract for bank card views: the view shows a bound BankCard or the unbound state,
 * confirms a successful binding, receives a list of bank names, or shows an error message.
 */
package cn.lorrodex.park.mvp.contract.menu.mywallet;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.BankCard;

import java.util.List;

public interface BankCardView extends BaseView {

    /**
     * 获取到银行卡信息
     */
    void showBankCard(BankCard card);

    /**
     * 显示未绑定银行卡的页面
     */
    void showBankCardEmpty();

    /**
     * 银行卡绑定成功
     */
    void showBindSuccess();


    void showBankCardNames(List<String> list);

    void showBankCardError(String msg);

}
