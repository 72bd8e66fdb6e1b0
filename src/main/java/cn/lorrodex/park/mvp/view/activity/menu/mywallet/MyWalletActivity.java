/*
 * Shows the wallet's available balance and three entries that open the bank card binding, balance
 * transfer and bill screens through throttled click listeners. A MyWalletPresenter is constructed
 * with this activity as its BalanceDetailView and reports back through showBalanceDetail or
 * showError. The activity keeps no reference to it and registers no lifecycle observer itself.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mywallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.entity.Balance;
import cn.lorrodex.park.mvp.contract.menu.mywallet.BalanceDetailView;
import cn.lorrodex.park.mvp.presenter.menu.mywallet.MyWalletPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;

public class MyWalletActivity extends WhiteStatusBarActivity implements BalanceDetailView {

    private ImageView backButton;

    private TextView balanceText;

    private TextView bindCardButton;

    private TextView transferButton;

    private TextView billButton;

    private void initViews() {
        TextView titleTextView = this.findViewById(R.id.title);
        titleTextView.setText(2131558547);
        backButton = this.findViewById(2131230810);
        balanceText = this.findViewById(2131230812);
        bindCardButton = this.findViewById(2131230820);
        transferButton = this.findViewById(2131230813);
        billButton = this.findViewById(2131230818);
    }

    /**
     * Each entry opens another screen; this activity is not finished and stays on the back stack
     * beneath it.
     */
    private void initListeners() {
        backButton.setOnClickListener((v) -> finish());
        bindCardButton.setOnClickListener(new OpenBindCardClickListener(this));
        transferButton.setOnClickListener(new OpenTransferClickListener(this));
        billButton.setOnClickListener(new OpenBillClickListener(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427377);
        // Only the constructor is called and the instance is not kept; the presenter receives this
        // activity as its view.
        new MyWalletPresenter(this);
        initViews();
        initListeners();
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    public void showBalanceDetail(Balance balance) {
        // Formats the available amount into the same string resource BalanceTransferActivity uses
        // for its balance label.
        balanceText.setText(getString(2131558669, balance.getAvailableAmt()));
    }

    /**
     * Launches this screen from any Context with an explicit Intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }
}
