/*
 * Edits optional company details for an invoice request. onCreate fills five fields from the
 * intent extras remarks, address, phone, openBank and bankAccount, then wires the listeners. On
 * save, every non-empty field except remarks gets a minimum-length check, and each field that
 * fails is colored with resource 2131034295 and a toast is shown. If all checks pass, the trimmed
 * values go back under the same extra names with RESULT_OK and the screen closes. A
 * ResetColorTextWatcher on each checked field removes the error color on the next edit, so a field
 * stays flagged only until it changes.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.support.listener.SimpleTextWatcher;
import cn.lorrodex.park.util.KeyboardUtils;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.util.ViewUtils;

public class MoreInfoActivity extends WhiteStatusBarActivity {

    private EditText remarkEdit;
    private EditText addressEdit;
    private EditText phoneEdit;
    private EditText openBankEdit;
    private EditText bankAccountEdit;

    private void initViews() {
        final TextView title = (TextView) findViewById(R.id.title);
        title.setText(2131558537);


        this.remarkEdit = (EditText) findViewById(R.id.remark);
        this.addressEdit = (EditText) findViewById(R.id.address);
        this.phoneEdit = (EditText) findViewById(R.id.phone);
        this.openBankEdit = (EditText) findViewById(R.id.open_bank);
        this.bankAccountEdit = (EditText) findViewById(R.id.bank_account_number);

        // getStringExtra gives null for a missing extra, and setText(null) leaves the field empty.
        // Because save writes back the same five keys, a caller can pass earlier results in to
        // prefill the form.
        this.remarkEdit.setText(getIntent().getStringExtra("remarks"));
        this.addressEdit.setText(getIntent().getStringExtra("address"));
        this.phoneEdit.setText(getIntent().getStringExtra("phone"));
        this.openBankEdit.setText(getIntent().getStringExtra("openBank"));
        this.bankAccountEdit.setText(getIntent().getStringExtra("bankAccount"));
    }

    private void initListeners() {
        // Remarks gets no watcher because it is never checked or colored.
        this.addressEdit.addTextChangedListener(new ResetColorTextWatcher(this.addressEdit));
        this.phoneEdit.addTextChangedListener(new ResetColorTextWatcher(this.phoneEdit));
        this.openBankEdit.addTextChangedListener(new ResetColorTextWatcher(this.openBankEdit));
        this.bankAccountEdit.addTextChangedListener(new ResetColorTextWatcher(this.bankAccountEdit));

        findViewById(R.id.btn_back).setOnClickListener(view -> finish());

        final View saveButton = findViewById(R.id.submit);

        // Empty fields are allowed, and only a field with text that is too short fails. For
        // example, a phone of "12345" is flagged (5 < 10), but a blank phone passes.
        saveButton.setOnClickListener(view -> {
            KeyboardUtils.hideKeyboard(view, MoreInfoActivity.this);

            // Validation reads text through ViewUtils.getTextString, while the result below is
            // built from getText().toString().trim().
            final String address = ViewUtils.getTextString(this.addressEdit);
            final String phone = ViewUtils.getTextString(this.phoneEdit);
            final String openBank = ViewUtils.getTextString(this.openBankEdit);
            final String bankAccount = ViewUtils.getTextString(this.bankAccountEdit);

            // All four checks run instead of stopping at the first failure, so every short field
            // is flagged in one pass.
            boolean invalid = false;

            if (!TextUtils.isEmpty(address) && address.length() < 2) {
                this.addressEdit.setTextColor(getResources().getColor(2131034295));

                invalid = true;
            }

            if (!TextUtils.isEmpty(phone) && phone.length() < 10) {
                this.phoneEdit.setTextColor(getResources().getColor(2131034295));

                invalid = true;
            }

            if (!TextUtils.isEmpty(openBank) && openBank.length() < 4) {
                this.openBankEdit.setTextColor(getResources().getColor(2131034295));

                invalid = true;
            }

            if (!TextUtils.isEmpty(bankAccount) && bankAccount.length() < 12) {
                this.bankAccountEdit.setTextColor(getResources().getColor(2131034295));

                invalid = true;
            }

            if (invalid) {
                ToastUtils.showToastResource(2131558498);
            } else {
                final Intent intent = new Intent();

                intent.putExtra("remarks", this.remarkEdit.getText().toString().trim());
                intent.putExtra("address", this.addressEdit.getText().toString().trim());
                intent.putExtra("phone", this.phoneEdit.getText().toString().trim());
                intent.putExtra("openBank", this.openBankEdit.getText().toString().trim());
                intent.putExtra("bankAccount", this.bankAccountEdit.getText().toString().trim());

                // The caller gets RESULT_OK with all five extras. Leaving through the back button
                // calls finish without setResult, so the caller sees the default canceled result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427373);

        this.initViews();
        this.initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hiding the keyboard here covers every way of leaving, not just a successful save.
        KeyboardUtils.hideKeyboardInActivity(this);
    }

    /**
     * An inner class so it can reach the activity's getResources. There is one instance per field,
     * and each recolors only its own field.
     */
    private class ResetColorTextWatcher extends SimpleTextWatcher {

        private EditText editText;

        ResetColorTextWatcher(final EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // This runs before every change, deletions included, so any edit sets the field back
            // to color resource 2131034143.
            this.editText.setTextColor(getResources().getColor(2131034143));
        }
    }
}
