/*
 * Shows the user's bills as a paged list that grows as the user pulls up to load more. onCreate
 * fetches page 1 through BillPresenter.fetchBills; each later load-more asks fetchBillsByTime for
 * the next page with today's date. showBills appends each page to the list backing BillAdapter and
 * decides from the page's size whether more can be loaded. showError ends a pending load-more.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mywallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.adapter.bill.BillAdapter;
import cn.lorrodex.park.util.HourUtils;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.entity.Bill;
import cn.lorrodex.park.mvp.contract.menu.mywallet.BillContract;
import cn.lorrodex.park.mvp.contract.menu.mywallet.BillView;
import cn.lorrodex.park.mvp.presenter.menu.mywallet.BillPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BillActivity extends WhiteStatusBarActivity implements BillView {

    private ImageView backButton;
    private RefreshLayout refreshLayout;

    private BillAdapter adapter;
    private BillContract.Presenter presenter;
    private String queryDate;
    /**
     * The list the adapter was built on; pages are appended here and never cleared.
     */
    private List<Bill> bills = new ArrayList<>();
    /**
     * 1-based page number: the first fetch asks for page 1, and the load-more handler derives
     * later pages from bills.size().
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    public static void start(Context context) {
        Intent intent = new Intent(context, BillActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        TextView titleText = this.findViewById(R.id.title);
        titleText.setText(2131558449);
        backButton = this.findViewById(2131230810);
        refreshLayout = (RefreshLayout) findViewById(2131231169);
        // Pull-to-refresh stays off; the list grows only through load-more at the bottom.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        ListView billListView = this.findViewById(2131230819);
        adapter = new BillAdapter(bills);
        billListView.setAdapter(adapter);
        // The empty view shows while the list has no bills, including before the first page
        // arrives.
        billListView.setEmptyView(findViewById(2131230906));
    }

    private void initListeners() {
        backButton.setOnClickListener((v) -> finish());
        refreshLayout.setOnLoadMoreListener(layout -> {
            // the next page follows from the number of bills already shown
            pageIndex = bills.size() / pageSize + 1;
            presenter.fetchBillsByTime(queryDate, pageIndex, pageSize);
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427362);
        initViews();
        initListeners();
        // Today's date formatted by HourUtils, fixed for the life of the screen.
        queryDate = HourUtils.formatDate(Calendar.getInstance().getTime());
        presenter = new BillPresenter(this);
        getLifecycle().addObserver(presenter);
        // The first page comes from fetchBills; later pages go through fetchBillsByTime with
        // queryDate.
        presenter.fetchBills(pageIndex, pageSize);
    }

    @Override
    public void showBills(List<Bill> bills) {
        // Appending to the adapter's own list lets notifyDataSetChanged show the new rows without
        // a new adapter.
        this.bills.addAll(bills);
        adapter.notifyDataSetChanged();
        // fewer than a full page means there is nothing more to load
        if (bills.size() < pageSize) {
            // Here bills is the page just received, not the field; for example, a page of 12 with
            // pageSize 20 turns load-more off.
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // finishLoadMore is called only when a load-more is running; the first page, fetched from
        // onCreate, does not start one.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }


    @Override
    public void showError(String error) {
        ToastUtils.showToast(error);
        // Ends a pending load-more on failure too; pageIndex is recomputed on the next attempt, so
        // a retry asks for the same page.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

}
