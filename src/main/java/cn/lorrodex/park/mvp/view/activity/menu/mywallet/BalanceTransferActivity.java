/*
 * Lets the user move the available wallet balance out through a form with one amount field and a
 * submit button. A BalanceTransferPresenter, registered as a lifecycle observer, reports back
 * through the BalanceView callbacks. showBalance stores the balance and displays it, and
 * AmountTextWatcher and TransferSubmitClickListener read it from the package-private fields. A
 * submit tap passes the typed amount and the available amount to the presenter; a success or a
 * balance load error closes the screen, and showBalanceEmpty offers to open the bank card binding
 * screen.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mywallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.entity.Balance;
import cn.lorrodex.park.mvp.contract.menu.mywallet.BalanceTransferContract;
import cn.lorrodex.park.mvp.contract.menu.mywallet.BalanceView;
import cn.lorrodex.park.mvp.presenter.menu.mywallet.BalanceTransferPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.support.DecimalDigitsKeyListener;
import cn.lorrodex.park.widget.dialog.DialogUtil;

public class BalanceTransferActivity extends WhiteStatusBarActivity implements BalanceView {

    private ImageView backButton;
    private TextView balanceText;
    /**
     * Package-private so AmountTextWatcher and TransferSubmitClickListener can read the typed
     * amount and toggle the button.
     */
    EditText amountInput;
    Button submitButton;

    BalanceTransferContract.Presenter presenter;
    /**
     * Null until showBalance runs; AmountTextWatcher skips all its checks while it is null.
     */
    Balance balance;

    private void initViews() {
        TextView titleText = this.findViewById(R.id.title);
        titleText.setText(2131558445);
        backButton = this.findViewById(2131230810);
        balanceText = this.findViewById(2131230812);
        amountInput = this.findViewById(2131230975);
        submitButton = this.findViewById(2131230859);
    }

    private void initListeners() {
        backButton.setOnClickListener((v) -> finish());
        // setFilters replaces any filters set in the layout with this single
        // DecimalDigitsKeyListener filter.
        amountInput.setFilters(new InputFilter[]{new DecimalDigitsKeyListener()});
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        submitButton.setOnClickListener(new TransferSubmitClickListener(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427361);
        initViews();
        initListeners();
        // Created after initViews, so callbacks that write balanceText find it assigned.
        presenter = new BalanceTransferPresenter(this);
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
    public void showBalance(Balance balance) {
        // Stored before the label is set so later keystrokes and the submit tap compare against
        // this balance.
        this.balance = balance;
        // The available amount is formatted into a string resource, the same one MyWalletActivity
        // uses for its balance label.
        balanceText.setText(getString(2131558669, balance.getAvailableAmt()));
    }

    @Override
    public void showBalanceError() {
        ToastUtils.showToastResource(2131558619);
        finish();
    }

    @Override
    public void showTransferSuccess() {
        ToastUtils.showToastResource(R.string.toast_transfer_success);
        // The wallet screen refetches the balance when it resumes.
        finish();
    }

    /**
     * Shows a dialog built from three string resources whose confirm action opens
     * BindBankCardActivity; this screen is not finished and stays beneath it.
     */
    @Override
    public void showBalanceEmpty() {
        //弹出对话框提示绑卡
        DialogUtil.showOkDialog(this,
                getString(2131558553),
                getString(2131558585),
                getString(2131558516),
                () -> BindBankCardActivity.start(this));
    }

    /**
     * Launches this screen from any Context with an explicit Intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BalanceTransferActivity.class);
        context.startActivity(intent);
    }

}
