/*
 * Shows the driving-permit fields passed in the intent, lets the user edit them, and submits them
 * through AuthCarEditPresenter. Each field has a read-only TextView and a hidden EditText.
 * switchToEdit copies each view's text into its edit and swaps visibility; confirmEdit checks the
 * engine number, copies the edits back and swaps again. The submit listener reads only the
 * TextViews, so edits count once confirmed. onCarAuthenticated sets RESULT_OK and closes, which
 * makes AuthCarActivity close as well.
 */
package cn.lorrodex.park.mvp.view.activity.menu.carmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.util.KeyboardUtils;
import cn.lorrodex.park.mvp.contract.menu.carmanage.AuthCarEditContract;
import cn.lorrodex.park.mvp.contract.menu.carmanage.CarDetailView;
import cn.lorrodex.park.mvp.presenter.menu.carmanage.AuthCarEditPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.support.listener.SimpleTextWatcher;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.widget.dialog.DialogUtil;

public class AuthCarEditActivity extends WhiteStatusBarActivity implements CarDetailView {
    /**
     * Set to this in onCreate; the submit listener uses it to read the stored user.
     */
    protected Context context;

    /**
     * Package-private so the submit listener can read the confirmed values.
     */
    TextView plateNumberView, ownerNameView, frameNumberView, engineNumberView, brandView;
    private EditText plateNumberEdit, ownerNameEdit, frameNumberEdit, brandEdit;
    /**
     * Package-private so AuthCarEditTextWatcher can recolor it.
     */
    EditText engineNumberEdit;
    private Button submitButton, editButton;
    private TextView completeText;
    private ImageView plateImageView;
    /**
     * Both read from the intent in initViews and forwarded unchanged to saveCarAuth.
     */
    String carId, imgUrl;

    AuthCarEditContract.Presenter presenter;

    /**
     * Built during field initialization, before onCreate runs; it reaches views only when text
     * changes.
     */
    private SimpleTextWatcher textWatcher = new AuthCarEditTextWatcher(this);

    private void initViews() {
        imgUrl = getIntent().getStringExtra("imgUrl");
        carId  = getIntent().getStringExtra("carId");

        TextView titleText = findViewById(R.id.title);
        titleText.setText(2131558464);

        completeText = findViewById(2131231199);
        completeText.setText("完成");
        // The confirm control stays hidden until switchToEdit shows it.
        completeText.setVisibility(View.GONE);

        plateImageView = findViewById(2131231197);
        plateImageView.setVisibility(View.VISIBLE);

        plateNumberView = findViewById(2131231348);
        plateNumberEdit = findViewById(2131230919);
        ownerNameView = findViewById(2131231345);
        ownerNameEdit = findViewById(2131230918);
        frameNumberView = findViewById(2131231331);
        frameNumberEdit = findViewById(2131230917);
        engineNumberView = findViewById(2131231330);
        engineNumberEdit = findViewById(2131230916);
        brandView = findViewById(2131231328);
        brandEdit = findViewById(2131230915);

        editButton = findViewById(2131231166);
        submitButton = findViewById(2131231267);

        String plateNumber = getIntent().getStringExtra("plateNumber");
        String carOwnerName = getIntent().getStringExtra("carOwnerName");
        String carFrameNum = getIntent().getStringExtra("carFrameNum");
        String carEnginNumber = getIntent().getStringExtra("carEnginNumber");
        String carBrand = getIntent().getStringExtra("carBrand");

        plateNumberView.setText(plateNumber);
        ownerNameView.setText(carOwnerName);
        frameNumberView.setText(carFrameNum);
        engineNumberView.setText(carEnginNumber);
        brandView.setText(carBrand);

        // Submit starts enabled only if all five intent values are non-empty; a missing extra is
        // null and TextUtils.isEmpty treats it as empty.
        submitButton.setEnabled(!TextUtils.isEmpty(plateNumber)
                && !TextUtils.isEmpty(carOwnerName)
                && !TextUtils.isEmpty(carFrameNum)
                && !TextUtils.isEmpty(carEnginNumber)
                && !TextUtils.isEmpty(carBrand));

        // Only the engine number field is watched.
        engineNumberEdit.addTextChangedListener(textWatcher);
    }

    private void bindListeners() {
        findViewById(2131230810).setOnClickListener(v -> finish());
        // This id is the one held in editButton, so clicking that button closes the screen.
        findViewById(2131231166).setOnClickListener(v -> finish());
        submitButton.setOnClickListener(new AuthCarEditSubmitClickListener(this));
        // Edit mode is entered by clicking the plate image.
        plateImageView.setOnClickListener(new AuthCarEditModeClickListener(this));
        completeText.setOnClickListener(new AuthCarEditValidateClickListener(this));
    }

    /**
     * Trimmed display text seeds each EditText, so leading and trailing spaces are dropped on
     * entering edit mode.
     */
    final void switchToEdit() {
        editButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        completeText.setVisibility(View.VISIBLE);
        plateImageView.setVisibility(View.GONE);

        plateNumberView.setVisibility(View.GONE);
        plateNumberEdit.setVisibility(View.VISIBLE);
        plateNumberEdit.setText(plateNumberView.getText().toString().trim());

        ownerNameView.setVisibility(View.GONE);
        ownerNameEdit.setVisibility(View.VISIBLE);
        ownerNameEdit.setText(ownerNameView.getText().toString().trim());

        frameNumberView.setVisibility(View.GONE);
        frameNumberEdit.setVisibility(View.VISIBLE);
        frameNumberEdit.setText(frameNumberView.getText().toString().trim());

        engineNumberView.setVisibility(View.GONE);
        engineNumberEdit.setVisibility(View.VISIBLE);
        engineNumberEdit.setText(engineNumberView.getText().toString().trim());

        brandView.setVisibility(View.GONE);
        brandEdit.setVisibility(View.VISIBLE);
        brandEdit.setText(brandView.getText().toString().trim());
    }

    /**
     * If the engine number check fails, it returns before any view changes, leaving the screen in
     * edit mode with the input kept.
     */
    final void confirmEdit() {
        KeyboardUtils.hideKeyboard(editButton.getRootView(), this);

        String plateNumber = plateNumberEdit.getText().toString().trim();
        String carOwnerName = ownerNameEdit.getText().toString().trim();
        String carFrameNum = frameNumberEdit.getText().toString().trim();
        String carEnginNumber = engineNumberEdit.getText().toString().trim();
        String carBrand = brandEdit.getText().toString().trim();

        // For example, a trimmed engine number of five characters is rejected and one of six
        // passes; a blank entry trims to empty and is rejected too.
        if (TextUtils.isEmpty(carEnginNumber) || carEnginNumber.length() < 6) {
            ToastUtils.showToast("发动机号不能小于6位");
            return;
        }

        editButton.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        completeText.setVisibility(View.GONE);
        plateImageView.setVisibility(View.VISIBLE);

        // Recomputed from the edited values, so clearing any field disables submit even though
        // only the engine number is checked.
        submitButton.setEnabled(!TextUtils.isEmpty(plateNumber)
                && !TextUtils.isEmpty(carOwnerName)
                && !TextUtils.isEmpty(carFrameNum)
                && !TextUtils.isEmpty(carEnginNumber)
                && !TextUtils.isEmpty(carBrand));

        plateNumberView.setVisibility(View.VISIBLE);
        plateNumberEdit.setVisibility(View.GONE);
        plateNumberView.setText(plateNumber);

        ownerNameView.setVisibility(View.VISIBLE);
        ownerNameEdit.setVisibility(View.GONE);
        ownerNameView.setText(carOwnerName);

        frameNumberView.setVisibility(View.VISIBLE);
        frameNumberEdit.setVisibility(View.GONE);
        frameNumberView.setText(carFrameNum);

        engineNumberView.setVisibility(View.VISIBLE);
        engineNumberEdit.setVisibility(View.GONE);
        engineNumberView.setText(carEnginNumber);

        brandView.setVisibility(View.VISIBLE);
        brandEdit.setVisibility(View.GONE);
        brandView.setText(carBrand);
    }

    @Override
    public void showErrorDialog(String message) {
        // Presenter failures appear as a dialog rather than a toast.
        DialogUtil.showSimpleMessage(this, message, getString(2131558630));
    }

    @Override
    public void onCarAuthenticated(String message) {
        ToastUtils.showToast(message);
        // RESULT_OK is what lets AuthCarActivity close itself after this screen.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427360);
        context = this;
        presenter = new AuthCarEditPresenter(this);
        getLifecycle().addObserver(presenter);
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
    }

}
