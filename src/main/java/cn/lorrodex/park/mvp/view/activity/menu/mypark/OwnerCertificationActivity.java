package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lorrodex.park.R;
import cn.lorrodex.park.mvp.contract.menu.mypark.OwnerCertificationContract;
import cn.lorrodex.park.mvp.contract.menu.mypark.ParkCheckView;
import cn.lorrodex.park.mvp.presenter.menu.mypark.OwnerCertificationPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.util.ViewUtils;

/**
 * 车位认证: the plate bound to my space in the chosen lot is checked. With no phone bound to it the
 * space is declared at once; otherwise one of the bound phones has to be confirmed first.
 */
public class OwnerCertificationActivity extends WhiteStatusBarActivity implements ParkCheckView {

    private OwnerCertificationContract.Presenter presenter;

    // 车牌号码
    private EditText plateNumberInput;

    /**
     * Request code 9, like every step of the declaration: an OK result closes each step back to
     * the search, which closes too.
     */
    public static void start(Activity activity, String parkId) {
        Intent intent = new Intent(activity, OwnerCertificationActivity.class);
        intent.putExtra("PARK_ID", parkId);
        activity.startActivityForResult(intent, 9);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_certification);

        ((TextView) findViewById(R.id.title)).setText(R.string.title_owner_certification);
        findViewById(R.id.return_back).setOnClickListener(v -> finish());
        plateNumberInput = findViewById(R.id.edit_plate_number);
        findViewById(R.id.button_submit).setOnClickListener(v -> {
            if (TextUtils.isEmpty(plate())) {
                ToastUtils.showToastResource(R.string.toast_input_plate_number);
                return;
            }
            presenter.queryBindPhones(getIntent().getStringExtra("PARK_ID"), plate());
        });

        presenter = new OwnerCertificationPresenter(this);
        getLifecycle().addObserver(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private String plate() {
        return ViewUtils.getTextString(plateNumberInput);
    }

    /**
     * No phone is bound to the plate: the space is declared without a phone check.
     */
    @Override
    public void onNoBindPlace() {
        PlaceInfoActivity.start(this, getIntent().getStringExtra("PARK_ID"), plate(), null);
    }

    /**
     * The server answers the phones bound to the plate; one of them is checked next.
     */
    @Override
    public void showBindPhones(String phones) {
        MyParkPhoneCheckActivity.start(this, getIntent().getStringExtra("PARK_ID"), plate(), phones);
    }
}
