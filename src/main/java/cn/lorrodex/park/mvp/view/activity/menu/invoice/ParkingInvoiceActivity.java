/*
 * Lists parking orders that can be invoiced, lets the user pick several, and shows the count and
 * total of the picks. loadInvoices asks the presenter's fetchInvoiceOrders for pages of 4 rows,
 * filtered by the month chosen in the date picker. The view callbacks showInvoiceList and
 * showMessage either append rows or reset the list, depending on the reloading flag and the
 * refresh layout's state. The invoices list and selectedPositions set are shared with the adapter;
 * setInvoiceSelected and the select-all box change the set, and updateSummary recomputes the
 * totals from it. A RESULT_OK for request code 1001 opens the history screen and closes this one.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.adapter.invoice.SelectableInvoiceAdapter;
import cn.lorrodex.park.entity.ParkInvoice;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceContract;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceView;
import cn.lorrodex.park.mvp.presenter.menu.invoice.ParkingInvoicePresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.util.MoneyUtils;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.widget.dialog.BeforeToNowDatePickerDialogFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ParkingInvoiceActivity extends WhiteStatusBarActivity implements ParkingInvoiceView,
        BeforeToNowDatePickerDialogFragment.OnDateSelectedListener {

    private ParkingInvoiceContract.Presenter presenter;

    /**
     * Both collections are shared by reference with the adapter, so changes show after
     * notifyDataSetChanged. Picks are stored as list indexes, so every path that empties invoices
     * must also clear selectedPositions.
     */
    List<ParkInvoice> invoices = new ArrayList<>();
    Set<Integer> selectedPositions = new HashSet<>();

    private SelectableInvoiceAdapter adapter;

    /**
     * Set when a new month is chosen, so the next list or message replaces the current rows
     * instead of adding to them. Cleared once either one arrives.
     */
    private boolean reloading = false;

    Context context;

    private TextView totalText;
    private TextView dateText;
    private Button submitButton;

    private CheckBox selectAllBox;
    private LinearLayout bottomLayout;

    /**
     * Null until the user picks a month. While it is null, requests send an empty month and the
     * date label stays hidden.
     */
    private Date selectedDate;

    private RefreshLayout refreshLayout;

    @Override
    public void onDateSelected(final Date date) {
        this.selectedDate = date;
        this.updateDateLabel();

        // Set before the request so that its response, page 1 of the new month, first drops the
        // old month's rows and picks.
        this.reloading = true;

        this.loadInvoices(false);
    }

    /**
     * Opens the picker at the selected year and month, or at the current ones if none is selected.
     * Months are shifted from Calendar's 0-based value to 1-based, so Calendar.MONTH 0 becomes 1.
     */
    final void showDatePicker() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

        if (null != this.selectedDate) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.selectedDate);

            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
        }

        final BeforeToNowDatePickerDialogFragment fragment = BeforeToNowDatePickerDialogFragment.newInstance("选择停车时间", year, month);
        fragment.show(getSupportFragmentManager(), "time");
    }

    /**
     * Adds up the parsed amounts of the picked rows; for example, picks that parse to 12.5 and 3
     * give a total of 15.5 with a count of 2. Submit is enabled only with at least one pick.
     * Select-all is checked when the counts match, which also holds for an empty list with no
     * picks.
     */
    private void updateSummary() {
        double totalAmount = 0;

        // 计算金额
        for (final Integer pos : this.selectedPositions) {
            // Each index must still exist in invoices, which is why the list is never cleared
            // without clearing the selection.
            final String amountStr = this.invoices.get(pos).getTotalAmount();

            totalAmount += MoneyUtils.parseMoney(amountStr);
        }

        this.submitButton.setEnabled(this.selectedPositions.size() > 0);
        this.selectAllBox.setChecked(this.invoices.size() == this.selectedPositions.size());
        // String resource 2131558676 is formatted with the pick count and the formatted total.
        this.totalText.setText(getString(2131558676, this.selectedPositions.size() + "", MoneyUtils.formatMoney(totalAmount)));
    }

    /**
     * Pages hold 4 rows. A refresh or month change asks for page 1, and load-more works out the
     * next page from the rows held, so 8 rows means page 3. If the row count is not a multiple of
     * 4, the last page was short: no request is sent and the load-more spinner is stopped.
     */
    private void loadInvoices(final boolean loadMore) {
        String timeStr = "";

        if (null != this.selectedDate) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.selectedDate);

            // The month is 1-based and not zero-padded, so March gives the year followed by "-3".
            timeStr = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
        }

        int nextPage = 1;
        if (loadMore) {
            // When the rows end exactly on a multiple of 4, one more request is sent. It comes
            // back empty and is handled by the empty branch of showInvoiceList.
            if (this.invoices.size() % 4 != 0) {
                ToastUtils.showToast("没有更多数据");
                this.refreshLayout.finishLoadMore();

                return;
            }

            nextPage = this.invoices.size() / 4 + 1;
        }

        final String start = Integer.toString(nextPage);
        final String end = Integer.toString(4);

        // The third argument is the page number and the fourth is the page size, 4.
        presenter.fetchInvoiceOrders(timeStr, "", start, end);
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("停车开票");

        final ImageView rightButton = (ImageView) findViewById(R.id.btn_right);
        rightButton.setImageResource(2131165335);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new ParkingInvoiceDateClickListener(this));

        this.dateText = (TextView) findViewById(R.id.now_time);
        // Stays hidden until updateDateLabel shows it after a month is picked.
        this.dateText.setVisibility(View.GONE);

        this.refreshLayout = (RefreshLayout) findViewById(R.id.refresh);

        ListView listView = (ListView) findViewById(R.id.listview);
        this.refreshLayout.setEnableLoadMore(true);
        this.refreshLayout.setEnableRefresh(true);

        // The adapter gets the same list and set objects, so replacing either field with a new
        // collection would cut it off. The presenter must already exist here, which is why
        // onCreate creates it before calling initViews.
        this.adapter = new SelectableInvoiceAdapter(this.invoices, this.presenter, this.selectedPositions);
        listView.setEmptyView(findViewById(R.id.empty_data_view));

        listView.setAdapter(this.adapter);

        // Pull-to-refresh asks for page 1 without setting reloading. showInvoiceList clears the
        // rows instead, because it sees the layout still refreshing.
        this.refreshLayout.setOnRefreshListener(refreshLayout -> loadInvoices(false));
        this.refreshLayout.setOnLoadMoreListener(refreshLayout -> loadInvoices(true));

        this.bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        this.bottomLayout.setVisibility(View.GONE);

        this.totalText = (TextView) findViewById(R.id.tv_total);

        this.selectAllBox = (CheckBox) findViewById(R.id.select_all);
        this.selectAllBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Only user presses act here. isPressed is false when updateSummary calls setChecked,
            // so checking the box from code does not rebuild the selection. Checking adds every
            // index from 0 to size - 1, and unchecking leaves the set empty.
            if (compoundButton.isPressed()) {
                selectedPositions.clear();
                if (isChecked) {
                    final int size = invoices.size();
                    for (int i = 0; i < size; i++) {
                        selectedPositions.add(i);
                    }
                } else {
                    selectedPositions.clear();
                }

                updateSummary();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setInvoiceSelected(final ParkInvoice invoice, final int position, final boolean isChecked) {
        if (isChecked) {
            this.selectedPositions.add(position);
        } else {
            this.selectedPositions.remove(position);
        }

        this.updateSummary();
    }

    /**
     * Needs a non-null selectedDate; it is called only from onDateSelected, after that field is
     * set.
     */
    private void updateDateLabel() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.selectedDate);

        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;

        this.dateText.setText(year + "年" + month + "月");
        this.dateText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInvoiceList(final List<ParkInvoice> invoices) {
        // A month change drops the old rows and picks before the new page is added.
        if (this.reloading) {
            this.selectedPositions.clear();
            this.invoices.clear();
        }

        boolean loadedAny = false;

        // 停止加载更多动画
        if (this.refreshLayout.isLoading()) {
            this.refreshLayout.finishLoadMore();
            loadedAny = true;
        }

        // A pull-to-refresh response replaces everything, so rows, picks and the select-all box
        // are reset.
        if (this.refreshLayout.isRefreshing()) {
            this.refreshLayout.finishRefresh();

            this.invoices.clear();
            this.selectAllBox.setChecked(false);
            this.selectedPositions.clear();
        }

        if (invoices != null && invoices.size() > 0) {
            this.invoices.addAll(invoices);
            if (loadedAny) {
                this.selectAllBox.setChecked(false);
            }
        } else {
            // This also runs for the empty page that follows a final page of exactly 4 rows.
            ToastUtils.showToast("没有数据啦");
        }

        this.reloading = false;

        this.adapter.notifyDataSetChanged();
        // The bottom bar with the total and submit is shown only while there are rows.
        this.bottomLayout.setVisibility(this.invoices.size() > 0 ? View.VISIBLE : View.GONE);
        // A reload or refresh may have cleared the selection, so the count, total, select-all box
        // and submit button are brought in line with it.
        this.updateSummary();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode && 1001 == requestCode) {
            // context is the same object as this; it is set in onCreate.
            ParkingInvoiceHistoryActivity.start(this.context);

            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;

        setContentView(2131427382);

        this.presenter = new ParkingInvoicePresenter(this);
        this.getLifecycle().addObserver(this.presenter);

        this.initViews();

        // Bound after initViews. updateSummary relies on it, and updateSummary runs only once a
        // list arrives or a row or the select-all box changes.
        this.submitButton = (Button) findViewById(2131230824);
        this.submitButton.setOnClickListener(new InvoiceSubmitListener(this));

        // The first load asks for page 1 with no month filter.
        this.loadInvoices(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        this.getLifecycle().removeObserver(this.presenter);
    }

    public static void start(final Context context) {
        context.startActivity(new Intent(context, ParkingInvoiceActivity.class));
    }

    /**
     * Stops any spinner and applies the same resets as showInvoiceList without adding rows, then
     * shows the message as a toast.
     */
    @Override
    public void showMessage(final String message) {
        if (this.reloading) {
            this.selectedPositions.clear();
            this.invoices.clear();
        }

        // 停止加载更多动画
        if (this.refreshLayout.isLoading()) {
            this.refreshLayout.finishLoadMore();
        }

        if (this.refreshLayout.isRefreshing()) {
            this.refreshLayout.finishRefresh();

            this.invoices.clear();
            this.selectedPositions.clear();
        }

        this.reloading = false;

        this.adapter.notifyDataSetChanged();
        this.bottomLayout.setVisibility(this.invoices.size() > 0 ? View.VISIBLE : View.GONE);

        ToastUtils.showToast(message);
    }
}
