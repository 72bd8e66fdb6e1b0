/*
 * Shows the result of a paid service fee. onCreate finds the views, registers the presenter and
 * asks it to fetch the result for the PAY_ORDER_NO and FEE_TYPE extras that start put in. The
 * presenter answers with showServiceFeePaid, which fills the time, fee and stop-time texts, or
 * with showError. The done button is handled by ServiceFeeSuccessHomeListener.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.entity.ServiceFeePaidInfo;
import cn.lorrodex.park.mvp.contract.share.ServiceFeePaySuccessContract;
import cn.lorrodex.park.mvp.contract.share.ServiceFeePaidView;
import cn.lorrodex.park.mvp.presenter.share.ServiceFeePaySuccessPresenter;
import cn.lorrodex.park.support.LinkTextBuilder;

public class ServiceFeePaySuccessActivity extends ShareSecondaryPageActivity implements ServiceFeePaidView {
    private TextView timeText;
    private TextView feeText;
    private TextView stopTimeText;
    private Button doneButton;
    private ServiceFeePaySuccessContract.Presenter presenter;

    public static void start(Activity activity, String payOrderNo, String feeType) {
        Intent intent = new Intent(activity, ServiceFeePaySuccessActivity.class);
        intent.putExtra("PAY_ORDER_NO", payOrderNo);
        intent.putExtra("FEE_TYPE", feeType);
        // Started for a result with code 666. Finishing through ShareSecondaryPageActivity returns
        // RESULT_OK, which SharePageNavigateActivity uses to close itself.
        activity.startActivityForResult(intent, 666);
    }

    private void initViews() {
        timeText = findViewById(R.id.time);
        feeText = findViewById(R.id.room_name);
        stopTimeText = findViewById(R.id.comments_publish);
        doneButton = findViewById(R.id.complete_action);
    }

    private void bindListeners() {
        doneButton.setOnClickListener(new ServiceFeeSuccessHomeListener(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427397);
        initViews();
        bindListeners();
        presenter = new ServiceFeePaySuccessPresenter(this);
        getLifecycle().addObserver(presenter);
        // The fetch is issued only after the views are found and the presenter is registered, so
        // its callbacks can write into those views.
        presenter.fetchServiceFeeResult(getIntent().getStringExtra("PAY_ORDER_NO"), getIntent().getStringExtra("FEE_TYPE"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
    }

    @Override
    public void showServiceFeePaid(ServiceFeePaidInfo paidInfo) {
        timeText.setText(paidInfo.getTimeoutSeconds());
        feeText.setText(getString(2131558690, paidInfo.getOrderFee()));
        LinkTextBuilder builder = new LinkTextBuilder(this, getString(2131558688, paidInfo.getOutStopTime()));
        // The link range is fixed at characters 2 to 18 of the formatted text; it does not follow
        // the length of the inserted stop time.
        builder.addLink(2, 18, 2131034294);
        builder.applyTo(stopTimeText);
    }

    @Override
    public void showError(String msg) {
        // Only a toast is shown; the page stays open.
        ToastUtils.showToast(msg);
    }
}
