/*
 * Acts as a routing page for the shared-parking flow. It shows only a title bar, and its
 * presenter, registered as a lifecycle observer, chooses the next page through the ShareParkView
 * callbacks: fee paid, park details, reserve detail, waiting or failed. Each target opens with no
 * transition animation. Pages started with request code 666 that finish through
 * ShareSecondaryPageActivity return RESULT_OK, and onActivityResult then finishes this page too,
 * so it does not stay behind the page it opened. An error shows a toast and closes this page.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.mvp.contract.share.SharePageNavigateContract;
import cn.lorrodex.park.mvp.contract.share.ShareParkView;
import cn.lorrodex.park.mvp.presenter.share.SharePageNavigatePresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.support.GlideManagers;
import cn.lorrodex.park.widget.dialog.DialogManager;

public class SharePageNavigateActivity extends WhiteStatusBarActivity implements ShareParkView {
    private ImageView backButton;
    private SharePageNavigateContract.Presenter presenter;
    private String parkId;

    public static void start(Context context, String parkId) {
        Intent intent = new Intent(context, SharePageNavigateActivity.class);
        intent.putExtra("PARK_ID", parkId);
        context.startActivity(intent);
    }

    private void initViews() {
        backButton = findViewById(R.id.fourth_title_back_img);
        ImageView avatarImage = findViewById(R.id.custom_title_image);
        ((TextView) findViewById(R.id.title)).setText(2131558731);
        GlideManagers.with(this).load(2131165285).into(avatarImage);
    }

    private void bindListeners() {
        backButton.setOnClickListener(v -> finish());
    }

    @Override
    public void openServiceFeePaid(String payOrderNo, String feeType) {
        ServiceFeePaySuccessActivity.start(this, payOrderNo, feeType);
        // Zero for both animations makes the switch instant, and every open method here does the
        // same.
        overridePendingTransition(0, 0);
    }

    @Override
    public void openParkDetails() {
        ShareParkDetailsActivity.start(this, parkId);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other request code or result leaves this page open.
        if (requestCode == 666 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427399);
        initViews();
        bindListeners();
        presenter = new SharePageNavigatePresenter(this);
        getLifecycle().addObserver(presenter);
        // Null when opened through startStandalone, and openParkDetails then passes that null to the
        // details page.
        parkId = getIntent().getStringExtra("PARK_ID");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back key release dismisses through DialogManager and finishes the page before the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) DialogManager.getInstance().dismissAndFinish(this);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void openReserveDetail(String reserveOrderId) {
        ReserveSuccessActivity.start(this, reserveOrderId);
        overridePendingTransition(0, 0);
    }

    public static void startStandalone(Context context) {
        // Unlike ReserveSuccessActivity.startStandalone, this adds no FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, SharePageNavigateActivity.class));
    }

    @Override
    public void openReserveWaiting(int remainingCount) {
        // remainingCount becomes that page's WAITING_TYPE extra, so only the values 8 and 9 change
        // its texts.
        ReserveWaitingActivity.start(this, remainingCount);
        overridePendingTransition(0, 0);
    }

    @Override
    public void openReserveFailed(String payOrderFee, int failType) {
        ReserveFailedActivity.start(this, payOrderFee, failType);
        overridePendingTransition(0, 0);
    }

    @Override
    public void showErrorMessage(String msg) {
        // Any error closes the page, and the toast stays visible after it closes.
        ToastUtils.showToast(msg);
        finish();
    }
}
