/*
 * Handles the bank card form's submit button as a two-mode toggle keyed on the button's current
 * text. When the text equals the bind string resource, it sends the stored card and the three
 * field values to the presenter. Otherwise it sets the button to that text, tells the presenter to
 * enter edit mode and enables all three fields.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mywallet;

import android.view.View;

import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.support.click.ThrottledClickListener;

class BindCardSubmitClickListener extends ThrottledClickListener {

    final BindBankCardActivity activity;

    BindCardSubmitClickListener(BindBankCardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Both sides read the same string resource, so the check follows whatever text
        // showBankCardEmpty or the edit branch below set.
        if (activity.getString(2131558450).equals(ViewUtils.getTextString(activity.submitButton))) {
            //绑定银行卡
            activity.presenter.bindBankCard(activity.bankCard,
                    ViewUtils.getTextString(activity.bankNameText),
                    ViewUtils.getTextString(activity.cardNumberInput),
                    ViewUtils.getTextString(activity.accountNameInput));
        } else {
            // Setting the bind text first means the next tap takes the bind branch above.
            activity.submitButton.setText(2131558450);
            activity.presenter.editBankCard();
            activity.bankNameText.setEnabled(true);
            activity.cardNumberInput.setEnabled(true);
            activity.accountNameInput.setEnabled(true);
        }
    }
}
