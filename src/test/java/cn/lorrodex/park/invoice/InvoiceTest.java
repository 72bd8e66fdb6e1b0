/*
 * Drives the invoice screens under Robolectric against a stub park server that each test starts
 * fresh, with a logged-in user and one registered car. Most tests begin on HomeActivity, open the
 * drawer's invoice item and a row of the invoice menu, then follow each started screen through
 * TestSupport.next, filling fields and clicking as a user would. Results are checked on screen
 * (list rows, totals, text colours, toasts) and by calling the server's endpoints directly, which
 * also seeds invoices without the UI. A screen started for a result only sees that result when
 * returnResult hands it back, so that call comes after waiting for the finished screen's
 * isFinishing.
 */
package cn.lorrodex.park.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.adapter.invoice.SelectableInvoiceAdapter;
import cn.lorrodex.park.entity.ParkInvoice;
import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceContract;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.mvp.view.activity.menu.invoice.InvoiceHelpActivity;
import cn.lorrodex.park.mvp.view.activity.menu.invoice.MoreInfoActivity;
import cn.lorrodex.park.mvp.view.activity.menu.invoice.ParkingInvoiceDetailActivity;
import cn.lorrodex.park.mvp.view.activity.menu.invoice.ParkingInvoiceHistoryActivity;
import cn.lorrodex.park.mvp.view.activity.menu.invoice.ParkingInvoiceHistoryDetailActivity;
import cn.lorrodex.park.mvp.view.activity.menu.invoice.ParkingInvoiceHistoryRecordsActivity;
import stubserver.ParkServer;

/** Issue 10: invoices for parking records, their history and the help screen. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    /**
     * Registered in setUp, and expected as each parking row's checkbox text and each history
     * record's plate.
     */
    private static final String PLATE = "粤B12345";
    private ParkServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so orders made in one test never reach another. The login
        // and car registration go through TestSupport before any screen is built, so HomeActivity
        // finds a stored user.
        server = ParkServer.start();
        user = TestSupport.login(RuntimeEnvironment.getApplication(), server, "13800000010");
        TestSupport.call("car/1.0.0/register", "userId=" + user.getUserId() + "&plateNumber=" + TestSupport.encode(PLATE) + "&plateColor=1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From home: the drawer's invoice item, then the given row of InvoiceActivity. */
    private static Activity open(int row) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.invoice_menu).performClick();
        // Each TestSupport.next takes the screen started by the step before it, so the drawer
        // click must precede the first next and the row click the second.
        Activity invoice = TestSupport.next(home);
        invoice.findViewById(row).performClick();
        return TestSupport.next(invoice);
    }

    /**
     * Reads the latest toast's text from its custom layout's text view, or returns null if no
     * toast has been shown since the last ShadowToast reset; tests wait on this value for a
     * specific message.
     */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int row) {
        // populateItems makes the shadow list create and attach its item views, so getChildAt can
        // return a row to read or click.
        shadowOf(list).populateItems();
        return list.getChildAt(row);
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    private static void click(ListView list, int row) {
        // The row index is passed as both position and id, so the list's item click listener gets
        // the same number either way.
        list.performItemClick(row(list, row), row, row);
    }

    /** A tap on select-all: the box only acts on a pressed change. */
    private static void tapSelectAll(Activity activity) {
        CheckBox all = activity.findViewById(R.id.select_all);
        // Pressed is set only around the click and cleared after it, so the flag does not stay on
        // for later checks.
        all.setPressed(true);
        all.performClick();
        all.setPressed(false);
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    private static void returnResult(Activity from, Activity to) {
        ShadowActivity shadow = shadowOf(from);
        // from.getIntent() is the intent that started the finished screen, which identifies the
        // startActivityForResult request being answered; the code and data come from that screen's
        // setResult.
        shadowOf(to).receiveResult(from.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    private JsonArray orders(String selDate) throws IOException {
        // Asks the server directly, bypassing the screens, for up to 20 invoiceable orders; the
        // tests pass an empty selDate for the list they invoice or count.
        return TestSupport.call("invoice/1.0.0/getInvoiceOrders", "userId=" + user.getUserId() + "&selDate=" + selDate + "&pageSize=20").getAsJsonArray("data");
    }

    private static int color(int id) {
        // Resolves a colour resource so a field's text colour can be compared with the normal and
        // error colours the screen sets.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void requestAnInvoice() throws Exception {
        Activity parking = open(R.id.layout_parking);
        ListView list = parking.findViewById(R.id.listview);
        // The list loads asynchronously, so the test waits on the adapter count rather than
        // asserting as soon as the screen starts.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(PLATE, ((CheckBox) row(list, 0).findViewById(R.id.cb_selected)).getText().toString());
        assertEquals("中心书城地面停车场", text(list, 0, R.id.tv_parking_lot_name));
        ((CheckBox) row(list, 0).findViewById(R.id.cb_selected)).performClick();
        // Selecting row 0 gives 12.00, and select-all then raises the total to 32.00, so the
        // second order is 20.00. The 32.00 sum is carried to the detail screen as the invoice
        // amount.
        assertEquals("已选1张 合计12.00元", text(parking, R.id.tv_total));
        tapSelectAll(parking);
        assertEquals("已选2张 合计32.00元", text(parking, R.id.tv_total));

        parking.findViewById(R.id.btn_next).performClick();
        Activity detail = TestSupport.next(parking);
        assertEquals("32.00", text(detail, R.id.invoice_amount));
        ((EditText) detail.findViewById(R.id.identify_name)).setText("张三");
        ((EditText) detail.findViewById(R.id.email)).setText("zs@example.com");
        detail.findViewById(R.id.submit).performClick();
        // The detail screen finishes only after the server has answered the submit, so the toast
        // and the result are checked after this wait.
        TestSupport.waitFor(detail::isFinishing);
        assertEquals("成功", toast());
        // The detail screen's result is what makes the parking list finish and start the history
        // screen; without returnResult neither would happen.
        returnResult(detail, parking);
        assertTrue(parking.isFinishing());
        Activity history = TestSupport.next(parking);
        assertEquals(ParkingInvoiceHistoryActivity.class, history.getClass());
        ListView rows = history.findViewById(R.id.lv_history);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("32.00", text(rows, 0, R.id.tv_history_amount));
        // Invoiced orders leave the invoiceable list, so none remain for this user.
        assertEquals(0, orders("").size());
    }

    @Test
    public void browseTheHistory() throws Exception {
        Activity history = open(R.id.layout_parking_history);
        ListView rows = history.findViewById(R.id.lv_history);
        // A new user has no history, so the first load shows the no-data toast and leaves the list
        // empty.
        TestSupport.waitFor(() -> "没有数据啦".equals(toast()));
        assertEquals(0, rows.getAdapter().getCount());

        // The invoice is made through the API from every invoiceable order's record number,
        // comma-joined, so the history screen has to be refreshed before it can show the invoice.
        ArrayList<String> nos = new ArrayList<>();
        for (JsonElement order : orders("")) nos.add(order.getAsJsonObject().get("parkingRecordNo").getAsString());
        TestSupport.call("invoice/1.0.0/invoice", "userId=" + user.getUserId() + "&parkingRecordNos=" + String.join(",", nos)
                + "&invoiceType=0&invoiceHead=" + TestSupport.encode("张三") + "&email=zs@example.com");
        ((SmartRefreshLayout) history.findViewById(R.id.refreshLayout)).autoRefresh();
        // Both orders go into a single history entry.
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);
        click(rows, 0);

        Activity detail = TestSupport.next(history);
        assertEquals(ParkingInvoiceHistoryDetailActivity.class, detail.getClass());
        ListView lines = detail.findViewById(R.id.lv_history_detail);
        // The entry's detail has two lines. The first covers one parking ticket of 12.00, and the
        // invoice email appears in the view named tv_fullname.
        TestSupport.waitFor(() -> lines.getAdapter().getCount() == 2);
        assertEquals("zs@example.com", text(detail, R.id.tv_fullname));
        assertEquals("12.00", text(lines, 0, R.id.tv_bill_amount));
        assertEquals("张三", text(lines, 0, R.id.tv_bill_header));
        assertEquals("1张停车票", text(lines, 0, R.id.tv_ticket_number));
        // Tapping the second line opens the parking records it covers: one record, showing its lot
        // and the registered plate.
        click(lines, 1);

        Activity records = TestSupport.next(detail);
        assertEquals(ParkingInvoiceHistoryRecordsActivity.class, records.getClass());
        ListView recordRows = records.findViewById(R.id.lv_records);
        TestSupport.waitFor(() -> recordRows.getAdapter().getCount() == 1);
        assertEquals("会展中心停车场", text(recordRows, 0, R.id.tv_parking_lot_name));
        assertEquals(PLATE, text(recordRows, 0, R.id.tv_plate_number));
    }

    @Test
    public void invoiceHelp() {
        // The invoice menu's drive-help row opens the help screen, and its back button finishes
        // it.
        Activity help = open(R.id.layout_drive_help);
        assertEquals(InvoiceHelpActivity.class, help.getClass());
        assertEquals("开票说明", text(help, R.id.title));
        help.findViewById(R.id.btn_back).performClick();
        assertTrue(help.isFinishing());
    }

    /** The title and tax number rules (and MoreInfoActivity's): red text and a toast, nothing sent. */
    @Test
    public void titleAndTaxNumberRules() throws Exception {
        ArrayList<String> nos = new ArrayList<>();
        nos.add(orders("").get(0).getAsJsonObject().get("parkingRecordNo").getAsString());
        // The detail screen is started directly with the extras the parking list would pass: the
        // amount as text and the selected record numbers under "nos".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingInvoiceDetailActivity.class)
                .putExtra("amount", "12.00").putStringArrayListExtra("nos", nos);
        Activity detail = Robolectric.buildActivity(ParkingInvoiceDetailActivity.class, intent).setup().get();
        EditText name = detail.findViewById(R.id.identify_name), tax = detail.findViewById(R.id.tax_number), email = detail.findViewById(R.id.email);
        // A one-character title with a valid email is rejected on submit: the title turns to the
        // error colour and the error toast appears.
        name.setText("张");
        email.setText("zs@example.com");
        detail.findViewById(R.id.submit).performClick();
        assertEquals("部分信息填写有误，请检查", toast());
        assertEquals(color(R.color.text_error), name.getCurrentTextColor());

        // Choosing the company type shows the tax number field and turns submit off while that
        // field is empty.
        detail.findViewById(R.id.type_company).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tax_number_pannel).getVisibility());
        assertTrue(!detail.findViewById(R.id.submit).isEnabled());
        name.setText("某公司");
        // Editing a flagged field puts it back in the normal colour before any new submit.
        assertEquals(color(R.color.text_normal), name.getCurrentTextColor());
        tax.setText("91440300MA5DXXXX1");
        // Clearing the toasts means the next assertion sees a new toast, not the earlier one with
        // the same text.
        ShadowToast.reset();
        Thread.sleep(2100); // the submit button drops taps within 2 s of the last one
        // With a 17-character tax number, both the company title and the tax number are flagged,
        // while the valid email stays normal.
        detail.findViewById(R.id.submit).performClick();
        assertEquals("部分信息填写有误，请检查", toast());
        assertEquals(color(R.color.text_error), name.getCurrentTextColor());
        assertEquals(color(R.color.text_error), tax.getCurrentTextColor());
        assertEquals(color(R.color.text_normal), email.getCurrentTextColor());

        detail.findViewById(R.id.more_info).performClick();
        Activity more = TestSupport.next(detail);
        assertEquals(MoreInfoActivity.class, more.getClass());
        EditText phone = more.findViewById(R.id.phone);
        // A seven-digit phone is flagged and keeps MoreInfoActivity open; a twelve-digit phone
        // plus an address lets it finish.
        phone.setText("0755123");
        more.findViewById(R.id.submit).performClick();
        assertEquals(color(R.color.text_error), phone.getCurrentTextColor());
        assertTrue(!more.isFinishing());
        phone.setText("075512345678");
        ((EditText) more.findViewById(R.id.address)).setText("深圳市福田区");
        more.findViewById(R.id.submit).performClick();
        assertTrue(more.isFinishing());
        // The extra info is handed back to the detail screen before the final submit.
        returnResult(more, detail);

        // No invoice exists yet, so none of the rejected submits reached the server.
        assertEquals(0, TestSupport.call("invoice/1.0.0/getInvoices", "userId=" + user.getUserId()).getAsJsonArray("data").size());
        name.setText("深圳某某科技有限公司");
        // The full company title with an 18-character tax number is accepted, and the screen
        // finishes once the server answers.
        tax.setText("91440300MA5DXXXX1X");
        Thread.sleep(2100);
        detail.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(detail::isFinishing);
        // The stored invoice is found through its openNo, and its first line must hold the title
        // and tax number exactly as typed, under invoiceHead and ein.
        String openNo = TestSupport.call("invoice/1.0.0/getInvoices", "userId=" + user.getUserId())
                .getAsJsonArray("data").get(0).getAsJsonObject().get("openNo").getAsString();
        JsonObject line = TestSupport.call("invoice/1.0.0/getInvoiceInfo?openNo=" + openNo, null)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("深圳某某科技有限公司", line.get("invoiceHead").getAsString());
        assertEquals("91440300MA5DXXXX1X", line.get("ein").getAsString());
    }

    /** Pages of 4: load more asks the next page and adds unselected rows; a short page stops it; a month reloads. */
    @Test
    public void pagingRule() throws Exception {
        server.store().carLeaves(PLATE);
        // Each loop adds one finished stay for the plate, one minute long on the store's clock;
        // together with the orders already stored, the list ends up with five rows.
        for (int i = 0; i < 2; i++) {
            server.store().carEnters(PLATE, "P1003");
            server.store().advanceClock(60);
            server.store().carLeaves(PLATE);
        }
        Activity parking = open(R.id.layout_parking);
        ListView list = parking.findViewById(R.id.listview);
        SmartRefreshLayout refresh = parking.findViewById(R.id.refresh);
        // The first page holds four rows.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        // Select-all covers only the loaded rows. The row added by load more arrives unchecked,
        // and select-all is unchecked after it.
        tapSelectAll(parking);
        assertTrue(text(parking, R.id.tv_total).startsWith("已选4张"));
        refresh.autoLoadMore();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
        assertTrue(!((CheckBox) parking.findViewById(R.id.select_all)).isChecked());
        assertTrue(!((CheckBox) row(list, 4).findViewById(R.id.cb_selected)).isChecked());
        // The second page returned a single row; a further load more adds nothing and shows the
        // no-more-data toast.
        refresh.autoLoadMore();
        TestSupport.waitFor(() -> "没有更多数据".equals(toast()));
        assertEquals(5, list.getAdapter().getCount());

        // The right button opens the month picker fragment tagged "time". Idling the main looper
        // runs the fragment transaction so findFragmentByTag finds it, and confirming it unchanged
        // selects the current month.
        parking.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) ((FragmentActivity) parking).getSupportFragmentManager().findFragmentByTag("time");
        picker.getDialog().findViewById(R.id.tv_confirm).performClick();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1, and the month is sent without a leading
        // zero, so January goes as 1.
        int inMonth = orders(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1)).size();
        // The month reload shows a single page again, so the count is the month's orders capped at
        // four.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == Math.min(4, inMonth));
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(parking, R.id.now_time));
        // the reload dropped the selection, and the summary says so
        assertEquals("已选0张 合计0.00元", text(parking, R.id.tv_total));
        // With nothing selected, the next button is off.
        assertFalse(parking.findViewById(R.id.btn_next).isEnabled());
    }

    /** A row view reused for another row shows that row's stored state without reporting a toggle. */
    @Test
    public void reusedRowReportsOnlyTaps() {
        List<String> calls = new ArrayList<>();
        // This presenter stub records each selectInvoice call as its position and checked state;
        // its other methods do nothing.
        ParkingInvoiceContract.Presenter presenter = new ParkingInvoiceContract.Presenter() {
            @Override
            public void fetchInvoiceOrders(String selDate, String getTime, String pageNum, String pageSize) {
            }

            @Override
            public void selectInvoice(ParkInvoice invoice, int position, boolean checked) {
                calls.add(position + " " + checked);
            }

            @Override
            public void interruptHttpRequest() {
            }
        };
        ParkInvoice invoice = new ParkInvoice(PLATE, "1小时", "09:00", "10:00", "P1001", "市民中心停车场", "8.00", "R1", "元");
        // Both rows share one invoice, and only position 0 is in the selected set.
        SelectableInvoiceAdapter adapter = new SelectableInvoiceAdapter(List.of(invoice, invoice), presenter, Set.of(0));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // Reusing row 0's view for position 1 must uncheck the box without calling selectInvoice,
        // so the only recorded call is the later tap, reported for position 1 as checked.
        View row = adapter.getView(0, null, list);
        adapter.getView(1, row, list);
        assertFalse(((CheckBox) row.findViewById(R.id.cb_selected)).isChecked());
        row.findViewById(R.id.cb_selected).performClick();
        assertEquals(List.of("1 true"), calls);
    }
}
