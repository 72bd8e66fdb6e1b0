/*
 * Shows one invoice history entry: its apply date from the launching intent, and a list of detail
 * rows that the presenter fetches by open number. onCreate reads openNo, builds the views, sets
 * the row click handler and then requests the detail. The presenter answers through
 * showInvoiceInfo or showMessage. A tapped row opens the records screen for that row's own open
 * number.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lorrodex.park.R;
import cn.lorrodex.park.adapter.invoice.ParkingInvoiceDetailAdapter;
import cn.lorrodex.park.entity.ParkingInvoiceDetail;
import cn.lorrodex.park.entity.ParkingInvoiceInfo;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceHistoryDetailContract;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceInfoView;
import cn.lorrodex.park.mvp.presenter.menu.invoice.ParkingInvoiceHistoryDetailPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ParkingInvoiceHistoryDetailActivity extends WhiteStatusBarActivity implements ParkingInvoiceInfoView {

    private ParkingInvoiceDetailAdapter adapter;
    private List<ParkingInvoiceDetail> details = new ArrayList<>();

    private ListView listView;

    /**
     * Starts as an empty string and is replaced in onCreate by the "openNo" extra, which is null
     * if the extra was not supplied.
     */
    private String openNo = "";
    private ParkingInvoiceHistoryDetailContract.Presenter presenter;

    /**
     * Must run after initView, because it uses the listView that initView assigns.
     */
    private void setItemClickListener() {
        // The tapped position indexes details, and the open number sent on is the row's own rather
        // than this screen's openNo.
        listView.setOnItemClickListener((parent, view, position, id) -> ParkingInvoiceHistoryRecordsActivity.start(ParkingInvoiceHistoryDetailActivity.this, details.get(position).getOpenNo()));

    }

    /**
     * The extra keys "openNo" and "applyTime" must match the keys that onCreate and initView read
     * back.
     */
    public static void start(Context context, String openNo, String applyTime) {
        Intent intent = new Intent(context, ParkingInvoiceHistoryDetailActivity.class);
        intent.putExtra("openNo", openNo);
        intent.putExtra("applyTime", applyTime);
        context.startActivity(intent);
    }

    private void loadDetail() {
        this.presenter.fetchInvoiceHistoryDetail(this.openNo);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText("开票历史");
        ((TextView) findViewById(R.id.tv_date)).setText(getIntent().getStringExtra("applyTime"));
        listView = (ListView) findViewById(R.id.lv_history_detail);
        adapter = new ParkingInvoiceDetailAdapter(details);
        listView.setAdapter(this.adapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_invoice_history_detail);
        this.presenter = new ParkingInvoiceHistoryDetailPresenter(this);
        getLifecycle().addObserver(this.presenter);
        // openNo is read before loadDetail runs, so the fetch uses the value passed in rather than
        // the empty default.
        this.openNo = getIntent().getStringExtra("openNo");
        initView();
        setItemClickListener();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(this.presenter);
    }

    @Override
    public void showInvoiceInfo(ParkingInvoiceInfo parkingInvoiceInfo) {
        if (parkingInvoiceInfo != null) {
            ((TextView) findViewById(R.id.tv_fullname)).setText(parkingInvoiceInfo.getEmail());
            // Clearing before adding replaces the rows, so a repeated answer does not duplicate
            // them.
            details.clear();
            details.addAll(parkingInvoiceInfo.getList());
            adapter.notifyDataSetChanged();
        } else {
            // A null answer leaves any rows already shown in place and only shows a toast.
            ToastUtils.showToast("没有数据");
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(message);
    }
}
