/*
 * Shows and edits the user's bound bank card: a bank name field that opens a picker, card number
 * and account name inputs, and one submit button whose text decides what a tap does.
 * BindBankCardPresenter, registered as a lifecycle observer, delivers either an existing card
 * through showBankCard or none through showBankCardEmpty, plus the list of bank names.
 * BindCardSubmitClickListener then either submits the form or switches it into edit mode, and
 * BankPickerClickListener with onPicked fills in the bank name.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mywallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.entity.BankCard;
import cn.lorrodex.park.mvp.contract.menu.mywallet.BindBankCardContract;
import cn.lorrodex.park.mvp.contract.menu.mywallet.BankCardView;
import cn.lorrodex.park.mvp.presenter.menu.mywallet.BindBankCardPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.widget.dialog.BottomPickerDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class BindBankCardActivity extends WhiteStatusBarActivity implements BankCardView, BottomPickerDialogFragment.OnPickListener {


    private ImageView backButton;

    /**
     * Package-private fields let the submit and picker listeners in this package read and toggle
     * the form.
     */
    TextView bankNameText;
    EditText cardNumberInput;

    EditText accountNameInput;
    Button submitButton;

    BindBankCardContract.Presenter presenter;
    /**
     * The card from showBankCard, null when none has been shown; it is passed to bindBankCard
     * along with the typed values.
     */
    BankCard bankCard;

    /**
     * Filled by showBankCardNames; BankPickerClickListener shows these names and onPicked indexes
     * into them.
     */
    ArrayList<String> bankNames = new ArrayList<>();

    private void initViews() {
        TextView titleText = this.findViewById(R.id.title);
        titleText.setText(2131558451);
        backButton = this.findViewById(2131230810);
        bankNameText = this.findViewById(2131230816);
        cardNumberInput = this.findViewById(2131230978);
        accountNameInput = this.findViewById(2131230976);
        submitButton = this.findViewById(2131230821);
    }

    private void initListeners() {
        backButton.setOnClickListener((v) -> finish());
        bankNameText.setOnClickListener(new BankPickerClickListener(this));
        submitButton.setOnClickListener(new BindCardSubmitClickListener(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427363);
        initViews();
        initListeners();
        presenter = new BindBankCardPresenter(this);
        getLifecycle().addObserver(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the observer added in onCreate.
        getLifecycle().removeObserver(presenter);
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    public void showBankCard(BankCard bankCard) {
        // The bank name field is disabled for an existing card; the edit branch of
        // BindCardSubmitClickListener enables it again along with both inputs.
        bankNameText.setEnabled(false);
        this.bankCard = bankCard;
        // This button text differs from the one showBankCardEmpty sets, so
        // BindCardSubmitClickListener treats the next tap as a switch to edit mode.
        submitButton.setText(2131558489);
        bankNameText.setText(bankCard.getBankName());
        cardNumberInput.setText(bankCard.getBankCardNumber());
        accountNameInput.setText(bankCard.getAccountName());
    }

    @Override
    public void showBankCardEmpty() {
        // Sets the button text that BindCardSubmitClickListener compares against, so a tap binds a
        // new card.
        submitButton.setText(2131558450);
        cardNumberInput.setEnabled(true);
        accountNameInput.setEnabled(true);
    }

    @Override
    public void showBankCardError(String error) {
        ToastUtils.showToast(error);
        // On a load error the bank name field shows a fixed string resource instead of a name.
        bankNameText.setText(2131558584);
    }

    @Override
    public void showBindSuccess() {
        ToastUtils.showToastResource(2131558453);
        finish();
    }

    @Override
    public void showBankCardNames(List<String> bankNames) {
        // Clearing and then adding keeps the same list object and drops earlier names, so repeated
        // deliveries do not duplicate entries.
        this.bankNames.clear();
        this.bankNames.addAll(bankNames);
        // When a card has already been shown, its bank name is written back into the field.
        if (bankCard != null) {
            bankNameText.setText(bankCard.getBankName());
        }
    }

    @Override
    public void onPicked(String selectVal, int pos) {
        // The name is read from bankNames at the picked position, not from selectVal.
        bankNameText.setText(bankNames.get(pos));
    }

    /**
     * Launches this screen from any Context with an explicit Intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BindBankCardActivity.class);
        context.startActivity(intent);
    }
}
