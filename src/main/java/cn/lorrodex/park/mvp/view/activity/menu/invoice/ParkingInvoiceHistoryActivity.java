/*
 * Shows the user's invoice history as a paged list with pull-to-refresh and load-more, and opens a
 * detail screen for a tapped row. A refresh or load gesture calls loadInvoices, which asks the
 * presenter for a page. The presenter then calls back showInvoiceHistory or showMessage, and these
 * close the refresh layout's spinners and update the shared list. The presenter is created and
 * registered as a lifecycle observer in onCreate and removed in onDestroy.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lorrodex.park.R;
import cn.lorrodex.park.adapter.invoice.ParkingInvoiceHistoryAdapter;
import cn.lorrodex.park.entity.ParkingInvoiceHistory;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceHistoryContract;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceHistoryView;
import cn.lorrodex.park.mvp.presenter.menu.invoice.ParkingInvoiceHistoryPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.util.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ParkingInvoiceHistoryActivity extends WhiteStatusBarActivity implements ParkingInvoiceHistoryView {

    private ParkingInvoiceHistoryAdapter adapter;

    /**
     * Owned here and handed to the adapter by reference, so rows appear only after this list is
     * changed and notifyDataSetChanged is called.
     */
    private List<ParkingInvoiceHistory> histories = new ArrayList<>();

    private ListView listView;

    private ParkingInvoiceHistoryContract.Presenter presenter;

    private RefreshLayout refreshLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, ParkingInvoiceHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * An initial load or refresh always asks for page 1; loadMore derives the next page from how
     * many rows are held.
     */
    private void loadInvoices(boolean loadMore) {
        int page = 1;
        if (loadMore) {
            // Pages hold 10 items; a partly filled last page means there is nothing more to load
            if (histories.size() % 10 == 0) {
                // With 20 rows held, 20 % 10 == 0 and page 3 is requested. With 25 rows the
                // spinner is closed and no request is made. With 0 rows, page 1 is requested.
                page = histories.size() / 10 + 1;
            } else {
                ToastUtils.showToast("没有更多数据");
                refreshLayout.finishLoadMore();
                return;
            }
        }
        // Page number and page size go to the presenter as strings, and the first argument is
        // always an empty string here.
        this.presenter.fetchInvoiceHistory("", Integer.toString(page), Integer.toString(10));
    }

    /**
     * 开票历史
     */
    @Override
    public void showInvoiceHistory(List<ParkingInvoiceHistory> parkingInvoiceHistoryList) {
        // The list is cleared only when isRefreshing() is true. Otherwise the new rows are appended to the
        // ones held.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            histories.clear();
        }
        // A null or empty page adds nothing but still reaches notifyDataSetChanged, so a refresh
        // that returns nothing leaves the empty view showing.
        if ((parkingInvoiceHistoryList != null) && (parkingInvoiceHistoryList.size() > 0)) {
            histories.addAll(parkingInvoiceHistoryList);
        } else {
            ToastUtils.showToast("没有数据啦");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_invoice_history);
        // The presenter is created before loadInvoices runs at the end of onCreate, because the
        // load calls it.
        this.presenter = new ParkingInvoiceHistoryPresenter(this);
        getLifecycle().addObserver(this.presenter);
        // initView must run before initListener, since initListener uses the listView and
        // refreshLayout fields that initView assigns.
        initView();
        initListener();
        // The first load is not a refresh gesture, so the list is not cleared on return; it is
        // still empty at this point anyway.
        loadInvoices(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer is removed so the presenter no longer follows this activity's lifecycle
        // once it is destroyed.
        getLifecycle().removeObserver(this.presenter);
    }

    @Override
    public void showMessage(String message) {
        // The error path resets the layout the same way as a success, so a failure while refreshing also
        // drops the old rows.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            histories.clear();
        }
        adapter.notifyDataSetChanged();
        // The toast is shown after the layout is reset, so a failed page still closes the spinner.
        ToastUtils.showToast(message);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText("开票历史");
        listView = (ListView) findViewById(R.id.lv_history);
        // The adapter shares the histories list instance rather than holding its own rows.
        adapter = new ParkingInvoiceHistoryAdapter(histories);
        // noData is shown in place of the list whenever the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.noData));
        listView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
    }

    private void initListener() {
        // The tapped position indexes histories directly, and the row's open number and apply time
        // are passed on to the detail screen.
        listView.setOnItemClickListener((parent, view, position, id) -> ParkingInvoiceHistoryDetailActivity.start(ParkingInvoiceHistoryActivity.this, histories.get(position).getOpenNo(), histories.get(position).getApplyTime()));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        // Pull-to-refresh reloads page 1, and showInvoiceHistory then replaces the rows because
        // isRefreshing() is true.
        refreshLayout.setOnRefreshListener(refresh -> ParkingInvoiceHistoryActivity.this.loadInvoices(false));
        // Load-more appends the next page, or stops at once when the last page was partly filled.
        refreshLayout.setOnLoadMoreListener(refresh -> ParkingInvoiceHistoryActivity.this.loadInvoices(true));
    }
}
