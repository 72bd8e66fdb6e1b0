/*
 * Collects buyer details for an invoice covering the parking numbers passed in the "nos" extra and
 * sends them through the presenter's applyInvoice. The radio group switches between type 0 (name
 * and email) and type 1 (adds a tax number and the extra-info row). Each type switch, and each
 * edit of name, tax number or email, re-runs isFormValid to enable submit, while submit applies
 * stricter length rules and colors the fields that fail. Extra company details arrive in a result
 * for request code 1002 and are kept in fields until submit. onInvoiceApplied returns RESULT_OK
 * and finishes.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceDetailContract;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceDetailView;
import cn.lorrodex.park.mvp.presenter.menu.invoice.ParkingInvoiceDetailPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.support.listener.SimpleTextWatcher;
import cn.lorrodex.park.util.KeyboardUtils;
import cn.lorrodex.park.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ParkingInvoiceDetailActivity extends WhiteStatusBarActivity implements ParkingInvoiceDetailView {

    private ParkingInvoiceDetailContract.Presenter presenter;

    Context context;

    /**
     * Starts at 0; only the radio listener changes it, to 0 for type_person or 1 for type_company.
     */
    private int invoiceType = 0;
    private List<String> parkingNos = new ArrayList<>();

    /**
     * These are filled only by a 1002 result and sent only with type 1 requests. They start empty,
     * so a type 1 submit without opening the extra screen sends empty strings.
     */
    String remarks = "";
    String address = "";
    String phone = "";
    String openBank = "";
    String bankAccount = "";

    private Button submitButton;
    private RadioGroup typeGroup;

    EditText nameEdit;
    private LinearLayout taxNoLayout;
    EditText taxNoEdit;
    private TextView amountText;
    private LinearLayout extraInfoLayout;
    EditText emailEdit;

    /**
     * These are built during field initialization, before onCreate. They touch the activity's
     * views only when text changes, and that happens after initViews has bound the views.
     */
    private SimpleTextWatcher nameWatcher = new NameTextWatcher(this);
    private SimpleTextWatcher taxNoWatcher = new TaxNumberTextWatcher(this);
    private SimpleTextWatcher emailWatcher = new EmailTextWatcher(this);

    private void initListeners() {
        this.typeGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            // Any other checked id leaves the type and row visibility unchanged but still
            // re-checks submit.
            final int checkedId = radioGroup.getCheckedRadioButtonId();

            if (checkedId == R.id.type_company) {
                invoiceType = 1;
                extraInfoLayout.setVisibility(View.VISIBLE);

                taxNoLayout.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.type_person) {
                invoiceType = 0;
                extraInfoLayout.setVisibility(View.GONE);

                taxNoLayout.setVisibility(View.GONE);
            }

            updateSubmitState();
        });

        submitButton.setOnClickListener(new ParkingInvoiceDetailSubmitListener(this));
        extraInfoLayout.setOnClickListener(new MoreInfoOpenListener(this));

        // 表单改变监听
        nameEdit.addTextChangedListener(nameWatcher);
        taxNoEdit.addTextChangedListener(taxNoWatcher);
        emailEdit.addTextChangedListener(emailWatcher);
    }

    /**
     * Every check runs before anything returns, so all failing fields are colored at once. The
     * email must be 6 to 30 characters long and contain "@", so a 5-character value with "@"
     * fails.
     */
    final void submit() {
        final String name = nameEdit.getText().toString().trim();
        final String taxNo = taxNoEdit.getText().toString().trim();
        final String email = emailEdit.getText().toString().trim();

        boolean invalid = false;
        // 验证邮箱
        if (TextUtils.isEmpty(email) || email.length() < 6 || email.length() > 30 || !email.contains("@")) {
            emailEdit.setTextColor(getResources().getColor(2131034295));

            invalid = true;
        }

        // Type 0 needs a name of at least 2 characters. Type 1 needs at least 4 characters and a
        // tax number of exactly 15, 18 or 20 characters, so a 16-character number fails.
        if (invoiceType == 0) {
            if (TextUtils.isEmpty(name) || name.length() < 2) {
                nameEdit.setTextColor(getResources().getColor(2131034295));

                invalid = true;
            }
        } else if (1 == invoiceType) {
            // 验证抬头
            if (TextUtils.isEmpty(name) || name.length() < 4) {
                nameEdit.setTextColor(getResources().getColor(2131034295));

                invalid = true;
            }

            // 验证税号
            if (TextUtils.isEmpty(taxNo) || (15 != taxNo.length() && 18 != taxNo.length() && 20 != taxNo.length())) {
                taxNoEdit.setTextColor(getResources().getColor(2131034295));

                invalid = true;
            }
        }

        if (invalid) {
            ToastUtils.showToastResource(2131558498);

            return;
        }

        // List.toString gives "[a, b]"; removing the brackets sends "a, b" as one string. An empty
        // list gives "[]", which becomes an empty string.
        String parkingNos = this.parkingNos.toString();
        final String myParkingNo = parkingNos.substring(1, parkingNos.length() - 1);

        if (invoiceType == 0) {
            // Type 0 sends blanks for the tax number and all extra details, even if a 1002 result
            // stored some earlier.
            this.presenter.applyInvoice(myParkingNo, invoiceType, name, "", email, "", "", "", "", "");
        } else if (1 == invoiceType) {
            this.presenter.applyInvoice(myParkingNo, invoiceType, name, taxNo, email, address, phone, openBank, bankAccount, remarks);
        }
    }

    /**
     * Called by the three text watchers and by the radio listener.
     */
    final void updateSubmitState() {
        this.submitButton.setEnabled(isFormValid());
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());

        final TextView title = (TextView) findViewById(R.id.title);
        title.setText("停车开票详情");

        this.typeGroup = (RadioGroup) findViewById(R.id.type_selector);

        this.nameEdit = (EditText) findViewById(R.id.identify_name);
        this.taxNoLayout = (LinearLayout) findViewById(R.id.tax_number_pannel);
        this.taxNoEdit = (EditText) findViewById(R.id.tax_number);

        this.amountText = (TextView) findViewById(R.id.invoice_amount);
        this.amountText.setText(getIntent().getStringExtra("amount"));

        // The starting intent must carry "nos"; a missing extra gives null here, and addAll would
        // throw.
        this.parkingNos.addAll(getIntent().getStringArrayListExtra("nos"));

        this.extraInfoLayout = (LinearLayout) findViewById(R.id.more_info);

        this.emailEdit = (EditText) findViewById(R.id.email);
        this.submitButton = (Button) findViewById(R.id.submit);

        // Stays disabled until the first edit or type change makes isFormValid pass.
        this.submitButton.setEnabled(false);
    }

    /**
     * Checks only that the fields are present, not their lengths. The stricter rules run in
     * submit, so an enabled button can still lead to an error toast. The final true covers any
     * type value other than 0 or 1, which the radio listener never sets.
     */
    private boolean isFormValid() {
        final String name = nameEdit.getText().toString().trim();
        final String taxNo = taxNoEdit.getText().toString().trim();
        final String email = emailEdit.getText().toString().trim();

        if (invoiceType == 0) {
            return !(TextUtils.isEmpty(name) || TextUtils.isEmpty(email));
        } else if (1 == invoiceType) {
            return !(TextUtils.isEmpty(name) || TextUtils.isEmpty(email) || TextUtils.isEmpty(taxNo));
        }

        return true;
    }

    @Override
    public void finish() {
        // Uses context, which onCreate sets to this, so the keyboard is hidden on back and after a
        // successful apply.
        KeyboardUtils.hideKeyboardInActivity((Activity) context);

        super.finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Values are stored only when the extra screen returns RESULT_OK with data. Leaving that
        // screen with back keeps the previous values.
        if (RESULT_OK == resultCode && 1002 == requestCode && null != data) {
            this.remarks = data.getExtras().getString("remarks");
            this.address = data.getExtras().getString("address");
            this.phone = data.getExtras().getString("phone");
            this.openBank = data.getExtras().getString("openBank");
            this.bankAccount = data.getExtras().getString("bankAccount");
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427383);

        this.context = this;

        this.presenter = new ParkingInvoiceDetailPresenter(this);
        this.getLifecycle().addObserver(presenter);

        this.initViews();
        this.initListeners();
    }

    @Override
    protected void onDestroy() {
        this.getLifecycle().removeObserver(presenter);

        super.onDestroy();
    }

    @Override
    public void showError(final String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onInvoiceApplied(final String msg) {
        // The result is RESULT_OK with an empty intent, sent to whichever screen started this one
        // for a result.
        ToastUtils.showToast(msg);

        setResult(RESULT_OK, new Intent());
        finish();
    }
}
