/*
 * Lists the parking records that belong to one issued invoice, paged with pull-to-refresh and
 * load-more. The invoice number arrives as an intent extra and is sent with every page request to
 * the presenter. The presenter answers through showInvoiceRecords, which closes the spinners,
 * clears the rows only on refresh and appends the rest. The presenter is registered as a lifecycle
 * observer in onCreate and removed in onDestroy.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lorrodex.park.R;
import cn.lorrodex.park.adapter.invoice.ParkInvoiceAdapter;
import cn.lorrodex.park.entity.ParkInvoice;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceHistoryRecordsContract;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkInvoiceListView;
import cn.lorrodex.park.mvp.presenter.menu.invoice.ParkingInvoiceHistoryRecordsPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ParkingInvoiceHistoryRecordsActivity extends WhiteStatusBarActivity implements ParkInvoiceListView {

    private ParkInvoiceAdapter adapter;

    /**
     * Read from the extra in onCreate before the first load, because every page request carries
     * it.
     */
    private String openInvoiceNo;

    private List<ParkInvoice> records = new ArrayList<>();

    private ParkingInvoiceHistoryRecordsContract.Presenter presenter;

    private RefreshLayout refreshLayout;

    public static void start(Context context, String openInvoiceNo) {
        Intent intent = new Intent(context, ParkingInvoiceHistoryRecordsActivity.class);
        // The key "openInvoceNo" is spelled the same way in onCreate; both places must change
        // together.
        intent.putExtra("openInvoceNo", openInvoiceNo);
        context.startActivity(intent);
    }

    /**
     * An initial load or refresh always asks for page 1. Load-more asks for size / 10 + 1, so 30
     * records held gives page 4.
     */
    private void loadRecords(boolean loadMore) {
        int page = 1;
        if (loadMore) {
            // Pages hold 10 items; a partly filled last page means there is nothing more to load
            if (records.size() % 10 == 0) {
                page = records.size() / 10 + 1;
            } else {
                ToastUtils.showToast("没有更多数据");
                refreshLayout.finishLoadMore();
                return;
            }
        }
        // The invoice number goes first, then an empty string, then page and page size as strings.
        this.presenter.fetchInvoiceRecords(this.openInvoiceNo, "", Integer.toString(page), Integer.toString(10));
    }

    @Override
    public void showInvoiceRecords(List<ParkInvoice> parkInvoiceList) {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            records.clear();
        }
        // Unlike the history list, a null or empty page shows no toast; the adapter is still
        // notified, so a cleared list shows the empty view.
        if (parkInvoiceList != null) {
            records.addAll(parkInvoiceList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_invoice_history_records);
        this.openInvoiceNo = getIntent().getStringExtra("openInvoceNo");
        // The presenter must exist before loadRecords is called at the end of onCreate.
        this.presenter = new ParkingInvoiceHistoryRecordsPresenter(this);
        getLifecycle().addObserver(this.presenter);
        initView();
        initListener();
        loadRecords(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(this.presenter);
    }

    @Override
    public void showMessage(String message) {
        // On an error only a toast is shown, and the spinners are not closed here.
        ToastUtils.showToast(message);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText("已开票停车记录");
        // The list view is held only locally, because no item click handler or later code uses it.
        ListView listView = (ListView) findViewById(R.id.lv_records);
        // The adapter shares the records list, so changes show after notifyDataSetChanged.
        adapter = new ParkInvoiceAdapter(records);
        listView.setEmptyView(findViewById(R.id.noData));
        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
    }

    private void initListener() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        // Refresh asks for page 1, and showInvoiceRecords clears the old rows because
        // isRefreshing() is true.
        refreshLayout.setOnRefreshListener(refresh -> loadRecords(false));
        refreshLayout.setOnLoadMoreListener(refresh -> loadRecords(true));
    }
}
