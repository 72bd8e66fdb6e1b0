/*
 * Lets the user type a plate into a CarPlateEditView and submit it to an AddCarPresenter, which is
 * created in onCreate and registered as a lifecycle observer. The submit button's enabled state
 * follows the plate widget's input-complete callback. The submit listener reads the plate number
 * and color from that widget and hands them to the presenter. Results appear as toasts, and the
 * screen closes once onCarAdded fires.
 */
package cn.lorrodex.park.mvp.view.activity.menu.carmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.mvp.contract.menu.carmanage.AddCarContract;
import cn.lorrodex.park.mvp.contract.menu.carmanage.CarView;
import cn.lorrodex.park.mvp.presenter.menu.carmanage.AddCarPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.widget.CarPlateEditView;

/**
 * Screen for entering a new plate. The presenter reports back through onCarAdded on success or
 * showMessage otherwise.
 */
public class AddCarActivity extends WhiteStatusBarActivity implements CarView {
    /**
     * Package-private so AddCarSubmitClickListener can call it; it is assigned in onCreate before
     * any listener is bound.
     */
    AddCarContract.Presenter presenter;
    /**
     * Package-private because the submit listener reads the plate number and color from it and
     * hides its keyboards.
     */
    CarPlateEditView plateEditView;
    private Button submitButton;
    private ImageView backButton;

    private void initViews() {
        backButton = findViewById(2131230810);

        TextView titleText = findViewById(R.id.title);
        titleText.setText(2131558431);

        plateEditView = findViewById(2131230837);
        plateEditView.setupCells(2131230988);
        submitButton = findViewById(2131231047);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new AddCarCloseClickListener(this));
        // The callback's boolean goes straight into setEnabled, so submit is usable only while the
        // widget reports the plate as complete.
        plateEditView.addOnPlateInputCompleteListener(submitButton::setEnabled);
        submitButton.setOnClickListener(new AddCarSubmitClickListener(this));
    }

    public static void start(final Context context) {
        Intent intent = new Intent(context, AddCarActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCarAdded(String plate) {
        ToastUtils.showToast(plate);
        // Closing returns to the starting screen; CarManageActivity, for one, reloads its list in
        // onResume.
        finish();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427357);
        presenter = new AddCarPresenter(this);
        // Registered right after the presenter is built and removed again in onDestroy.
        getLifecycle().addObserver(presenter);
        // initViews must run before bindListeners, which dereferences the fields it fills.
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
    }

}
