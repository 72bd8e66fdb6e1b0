/*
 * Robolectric tests that drive the owner's shared-space screens against a stub park server. Each
 * test seeds spaces through the helper steps and the server's store: declaring, auditing and
 * setting a time. It then opens the list, acts on rows, the more sheet, dialogs and the
 * share-setting screen. Finally it checks both the views and what the store holds. The server, its
 * store and the logged-in user are fields set in setUp, so the helpers and tests that use them
 * depend on setUp having run first.
 */
package cn.lorrodex.park.mypark;

import static cn.lorrodex.park.mypark.MyParkSteps.clickDialog;
import static cn.lorrodex.park.mypark.MyParkSteps.declare;
import static cn.lorrodex.park.mypark.MyParkSteps.dialogView;
import static cn.lorrodex.park.mypark.MyParkSteps.find;
import static cn.lorrodex.park.mypark.MyParkSteps.pick;
import static cn.lorrodex.park.mypark.MyParkSteps.rows;
import static cn.lorrodex.park.mypark.MyParkSteps.setTime;
import static cn.lorrodex.park.mypark.MyParkSteps.text;
import static cn.lorrodex.park.mypark.MyParkSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.mvp.view.activity.menu.mypark.DescriptionActivity;
import cn.lorrodex.park.mvp.view.activity.menu.mypark.MyParkActivity;
import cn.lorrodex.park.mvp.view.activity.menu.mypark.OwnerCertificationActivity;
import cn.lorrodex.park.mvp.view.activity.menu.mypark.SearchParkActivity;
import cn.lorrodex.park.mvp.view.activity.menu.mypark.ShareSettingActivity;
import cn.lorrodex.park.network.ApiErrorType;
import stubserver.ParkServer;
import stubserver.Store;

/** Issue 11: my shared spaces, their switch and more sheet, finding the car park, the sharing time and price. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyParkTest {
    /**
     * Started before each test and stopped after it; a test may stop it part-way to make requests
     * fail, then bring it back with listen.
     */
    private ParkServer server;
    /**
     * Taken from the server; tests use it to audit strategies, read back a strategy's fields and
     * see which addresses a space's mail went to.
     */
    private Store store;
    /**
     * The logged-in owner under whom every space in these tests is declared.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        server = ParkServer.start();
        store = server.store();
        // Logs in with a fixed phone number; the returned user is the one declare and approved
        // pass on.
        user = TestSupport.login(RuntimeEnvironment.getApplication(), server, "13800000011");
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a started server is always stopped.
        server.stop();
    }

    /** Home's drawer item "my park" opens MyParkActivity. */
    private static MyParkActivity openMyPark() {
        // Passes the drawer item's id; findsTheCarParkOfMySpace opens the same screen from a
        // different home control.
        return MyParkSteps.openMyPark(R.id.user_center_my_park_layout_id);
    }

    /** An approved space sharing from 08:00 to 20:00 at 5 yuan, sharing switched off. */
    private String approved(String lotNo, String space) throws Exception {
        // declare returns the new strategy number, which every later store call and check is keyed
        // on.
        String no = declare(user, lotNo, "B2", "A区", space);
        // Approves the strategy with no reason; passing false with a text instead rejects it and
        // gives the reason the list shows.
        store.auditStrategy(no, true, null);
        // A result of 0 means the time and price were accepted; asserting it here stops the test
        // at setup rather than at a confusing later check.
        assertEquals(0, setTime(no, "08:00:00", "20:00:00", "5"));
        return no;
    }

    @Test
    public void listsMySpacesAndRefreshes() throws Exception {
        // Three spaces in three states are declared: approved with a time, rejected with a reason,
        // and still being audited. The checks expect them to appear in the list in declaration
        // order.
        approved("P1001", "B2-A-101");
        store.auditStrategy(declare(user, "P1002", "B1", "东区", "B1-E-201"), false, "照片不清晰");
        String auditing = declare(user, "P1005", "B1", "A区", "B1-A-301");
        // Built directly rather than through openMyPark so the controller can pause and resume the
        // activity later.
        ActivityController<MyParkActivity> controller = Robolectric.buildActivity(MyParkActivity.class).setup();
        View[] rows = rows(controller.get(), R.id.list_my_park, 3);

        // The price set as "5" is shown with two decimals and a currency sign, and the time shows
        // start and end joined by a dash, seconds included.
        assertEquals(Arrays.asList("市民中心停车场", "B2", "A区", "B2-A-101", "08:00:00-20:00:00", "¥5.00", "审核通过", "未共享"),
                Arrays.asList(text(rows[0], R.id.tv_my_park_lot_name), text(rows[0], R.id.tv_floor), text(rows[0], R.id.tv_area),
                        text(rows[0], R.id.tv_parking_space), text(rows[0], R.id.tv_time), text(rows[0], R.id.tv_price),
                        text(rows[0], R.id.tv_approval_status), text(rows[0], R.id.tv_open_status)));
        // When approved, the reason is INVISIBLE rather than GONE; when rejected, the reason is
        // shown and the whole switch is GONE.
        assertEquals(View.INVISIBLE, rows[0].findViewById(R.id.tv_reason).getVisibility());
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.switch_open).getVisibility());
        assertFalse(((Switch) rows[0].findViewById(R.id.switch_open)).isChecked());
        assertEquals("审核未通过", text(rows[1], R.id.tv_approval_status));
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.tv_reason).getVisibility());
        assertEquals("照片不清晰", text(rows[1], R.id.tv_reason));
        assertEquals(View.GONE, rows[1].findViewById(R.id.switch_open).getVisibility());
        assertEquals("审核中", text(rows[2], R.id.tv_approval_status));
        // Joining the two texts checks in one assert that a space still being audited shows
        // neither a time nor a price.
        assertEquals("", text(rows[2], R.id.tv_time) + text(rows[2], R.id.tv_price));

        // The list reloads on resume; a failed load shows the refresh text, which loads again.
        server.stop();
        // Resuming reloads the list while the server is down, so the load fails with the
        // no-connection message.
        controller.pause().resume();
        TestSupport.waitFor(() -> ApiErrorType.NETWORK_NOT_CONNECT.getApiErrorModel().getMessage().equals(toast()));
        TextView refresh = controller.get().findViewById(R.id.text_refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // Listens again on the same port the app was set up with: the system property if set, else
        // the default.
        server.listen(Integer.getInteger(ParkServer.PORT_PROPERTY, ParkServer.DEFAULT_PORT));
        // Approving the third space while the screen shows the error makes the refresh observable:
        // that row must change from being audited to approved.
        store.auditStrategy(auditing, true, null);
        refresh.performClick();
        // The refresh text hiding again marks a successful reload.
        TestSupport.waitFor(() -> refresh.getVisibility() == View.GONE);
        assertEquals("审核通过", text(rows(controller.get(), R.id.list_my_park, 3)[2], R.id.tv_approval_status));
    }

    @Test
    public void switchesSharingOnAndOff() throws Exception {
        // One approved space with a sharing time, and one approved without any, so the second
        // switch has nothing to share.
        String no = approved("P1001", "B2-A-102");
        String untimed = declare(user, "P1002", "B1", "东区", "B1-E-202");
        store.auditStrategy(untimed, true, null);
        MyParkActivity park = openMyPark();

        ((Switch) rows(park, R.id.list_my_park, 2)[0].findViewById(R.id.switch_open)).performClick();
        TestSupport.waitFor(() -> "共享中".equals(text(rows(park, R.id.list_my_park, 2)[0], R.id.tv_open_status)));
        // Switching on is stored as share state FREE, and switching off as CLOSED.
        assertEquals("FREE", store.strategy(no).get("shareState").getAsString());
        Switch on = rows(park, R.id.list_my_park, 2)[0].findViewById(R.id.switch_open);
        assertTrue(on.isChecked());
        on.performClick();
        TestSupport.waitFor(() -> "未共享".equals(text(rows(park, R.id.list_my_park, 2)[0], R.id.tv_open_status)));
        assertEquals("CLOSED", store.strategy(no).get("shareState").getAsString());

        // A space without a sharing time can't be switched on: the server's reason shows.
        ((Switch) rows(park, R.id.list_my_park, 2)[1].findViewById(R.id.switch_open)).performClick();
        // The toast carries the server's refusal text, and the stored state stays CLOSED.
        TestSupport.waitFor(() -> "请先设置共享时间和价格".equals(toast()));
        assertEquals("CLOSED", store.strategy(untimed).get("shareState").getAsString());
    }

    @Test
    public void moreSheetModifiesMailsAndDeletes() throws Exception {
        // The first space is approved and timed, and the second is rejected with a reason.
        String shared = approved("P1001", "B2-A-103");
        store.auditStrategy(declare(user, "P1002", "B1", "东区", "B1-E-203"), false, "车位号有误");
        // Setting the strategy state to EFFECTIVE on the server marks the first space as shared
        // without going through the switch. Its more sheet then shows the shared case, and
        // clicking the switch later turns sharing off.
        TestSupport.call(MyParkSteps.PERSON + "updateStrategyState", "strategyNo=" + shared + "&strategyState=EFFECTIVE");
        MyParkActivity park = openMyPark();
        View[] rows = rows(park, R.id.list_my_park, 2);

        // Shared now: modify and e-mail, no delete.
        rows[0].findViewById(R.id.iv_more).performClick();
        // find returns null when the sheet has no entry with that text.
        assertNull(find(dialogView(), park.getString(R.string.delete)));
        clickDialog(park.getString(R.string.modify_share_setting));
        // The setting screen opens prefilled from the stored strategy, showing 08:00:00 as "08:00"
        // and 5 as "5.00".
        ShareSettingActivity setting = (ShareSettingActivity) TestSupport.next(park);
        // The launch extra is checked by value only; its meaning is not shown here.
        assertEquals(777, setting.getIntent().getIntExtra("FROM_TYPE", 0));
        assertEquals("08:00", text(setting.getWindow().getDecorView(), R.id.tv_start_time));
        assertEquals("5.00", text(setting.getWindow().getDecorView(), R.id.et_parking_slot_rental_charges));

        rows(park, R.id.list_my_park, 2)[0].findViewById(R.id.iv_more).performClick();
        clickDialog(park.getString(R.string.share_to_email));
        ((EditText) dialogView().findViewById(R.id.input_et)).setText("owner@example.com");
        dialogView().findViewById(R.id.ok).performClick();
        TestSupport.waitFor(() -> park.getString(R.string.operate_success).equals(toast()));
        // The store records each address a space's PDF was sent to, keyed by space number.
        assertEquals(Arrays.asList("owner@example.com"), store.spacePdfSentTo("B2-A-103"));

        // Not approved: delete only; the list reloads without it.
        rows(park, R.id.list_my_park, 2)[1].findViewById(R.id.iv_more).performClick();
        clickDialog(park.getString(R.string.delete));
        TestSupport.waitFor(() -> park.getString(R.string.remove_success).equals(toast()));
        // After the delete the list holds one row, the approved space.
        assertEquals("市民中心停车场", text(rows(park, R.id.list_my_park, 1)[0], R.id.tv_my_park_lot_name));

        // Approved with sharing switched off: modify, e-mail and delete.
        rows(park, R.id.list_my_park, 1)[0].findViewById(R.id.switch_open).performClick();
        // Sharing must be off before the next sheet is opened so that it offers delete.
        TestSupport.waitFor(() -> "未共享".equals(text(rows(park, R.id.list_my_park, 1)[0], R.id.tv_open_status)));
        rows(park, R.id.list_my_park, 1)[0].findViewById(R.id.iv_more).performClick();
        // Clears earlier toasts before the delete.
        ShadowToast.reset();
        clickDialog(park.getString(R.string.delete));
        // Waiting for an empty list stands for waiting until the delete has gone through; only
        // then is the store read, and the strategy is gone.
        rows(park, R.id.list_my_park, 0);
        assertNull(store.strategy(shared));
    }

    @Test
    public void emailNeedsAnAddressWithAt() throws Exception {
        approved("P1001", "B2-A-104");
        // One approved space gives the list a single row to open the sheet on, each round.
        MyParkActivity park = openMyPark();
        // The app wants an "@"; the server refuses what has nothing before or after it.
        String invalid = park.getString(R.string.email_invalid), sent = park.getString(R.string.operate_success);
        // Each pair is an input and the toast it should produce. An empty value and one without
        // "@" are stopped by the app. "@b" passes the app but gets the server's refusal, and "a@b"
        // is sent.
        String[][] mails = {{"", invalid}, {"owner.example.com", invalid}, {"@b", "邮箱格式不正确"}, {"a@b", sent}};
        for (String[] mail : mails) {
            rows(park, R.id.list_my_park, 1)[0].findViewById(R.id.iv_more).performClick();
            clickDialog(park.getString(R.string.share_to_email));
            ((EditText) dialogView().findViewById(R.id.input_et)).setText(mail[0]);
            // Clearing toasts before OK makes the wait below see only this round's toast, not the
            // one left from the round before.
            ShadowToast.reset();
            dialogView().findViewById(R.id.ok).performClick();
            TestSupport.waitFor(() -> toast() != null);
            // The input serves as the assert message, so a failure names the address that went
            // wrong.
            assertEquals(mail[0], mail[1], toast());
        }
        // Only the accepted address reached the store; the three refused ones left no record.
        assertEquals(Arrays.asList("a@b"), store.spacePdfSentTo("B2-A-104"));
    }

    @Test
    public void findsTheCarParkOfMySpace() {
        // Opened from the reserve control, with no spaces declared, so this test needs nothing
        // from the store.
        MyParkActivity park = MyParkSteps.openMyPark(R.id.reserve);
        park.findViewById(R.id.text_search_park).performClick();
        SearchParkActivity search = (SearchParkActivity) TestSupport.next(park);

        ((EditText) search.findViewById(R.id.edit_search_input)).setText("中心");
        // The search text matches three car parks, listed in this order.
        View[] rows = rows(search, R.id.list_search_result, 3);
        assertEquals("市民中心停车场,会展中心停车场,中心书城地面停车场",
                text(rows[0], R.id.tv_lot_name) + "," + text(rows[1], R.id.tv_lot_name) + "," + text(rows[2], R.id.tv_lot_name));
        ListView list = search.findViewById(R.id.list_search_result);
        // A click at position 0 opens owner certification for the first lot, P1001, passed as
        // PARK_ID.
        list.performItemClick(rows[0], 0, 0);
        Activity next = TestSupport.next(search);
        assertEquals(OwnerCertificationActivity.class, next.getClass());
        assertEquals("P1001", next.getIntent().getStringExtra("PARK_ID"));

        ((EditText) search.findViewById(R.id.edit_search_input)).setText("机场");
        // With no match, the list is expected to have no rows and the empty text is shown.
        rows(search, R.id.list_search_result, 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.text_list_empty).getVisibility());
    }

    private static List<String> hours(int from, int to) {
        List<String> hours = new ArrayList<>();
        // Both ends are included and zero-padded: hours(7, 10) gives 07:00, 08:00, 09:00 and
        // 10:00.
        for (int h = from; h <= to; h++) hours.add(String.format("%02d:00", h));
        return hours;
    }

    /** Opens the share setting of one of my spaces from the more sheet, once the lot's hours are in. */
    private ShareSettingActivity openSetting(int row, int rows) {
        MyParkActivity park = openMyPark();
        rows(park, R.id.list_my_park, rows)[row].findViewById(R.id.iv_more).performClick();
        clickDialog(park.getString(R.string.modify_share_setting));
        ShareSettingActivity setting = (ShareSettingActivity) TestSupport.next(park);
        // The start field stays disabled until the lot's opening hours have loaded, so pickers are
        // only used after that.
        TestSupport.waitFor(() -> setting.findViewById(R.id.tv_start_time).isEnabled());
        return setting;
    }

    @Test
    public void setsTheSharingTimeAndPrice() throws Exception {
        // This space is in P1002, whose lot is open 07:00-23:00.
        String no = approved("P1002", "B1-A-105");
        ShareSettingActivity setting = openSetting(0, 1);

        setting.findViewById(R.id.tv_start_time).performClick();
        // The start choices run from opening time to an hour before closing, 07:00 to 22:00,
        // sixteen items. pick returns the offered items and picks 09:00.
        assertEquals(hours(7, 22), pick(setting, "START_TIME", "09:00"));
        // Choosing a start leaves the end empty.
        assertEquals("", text(setting.getWindow().getDecorView(), R.id.tv_end_time));
        setting.findViewById(R.id.tv_end_time).performClick();
        // The end choices begin an hour after the picked start: 09:00 gives 10:00 to 23:00.
        assertEquals(hours(10, 23), pick(setting, "END_TIME", "23:00"));
        EditText price = setting.findViewById(R.id.et_parking_slot_rental_charges);
        price.setText("6.5");
        assertTrue(setting.findViewById(R.id.btn_confirm).isEnabled());
        setting.findViewById(R.id.btn_confirm).performClick();
        // Confirming saves and finishes the screen.
        TestSupport.waitFor(setting::isFinishing);
        assertEquals(setting.getString(R.string.done_will_transfer_to_detail), toast());
        // The store holds the times with seconds added and the price "6.5" as 6.50.
        assertEquals("09:00:00 23:00:00 6.50", store.strategy(no).get("startTime").getAsString() + " "
                + store.strategy(no).get("endTime").getAsString() + " " + store.strategy(no).get("unitPrice").getAsString());

        // The help text opens the description.
        ShareSettingActivity again = openSetting(0, 1);
        again.findViewById(R.id.tv_share_adjustments_parking_instructions).performClick();
        assertEquals(DescriptionActivity.class, TestSupport.next(again).getClass());
    }

    @Test
    public void allDayOnlyForAllDayLots() throws Exception {
        // This space is in P1001, whose lot is open all day.
        String no = approved("P1001", "B2-A-106");
        ShareSettingActivity setting = openSetting(0, 1);
        // A lot open all day offers every hour as the end, never "24:00"; the box sets 00:00 to 00:00.
        setting.findViewById(R.id.tv_start_time).performClick();
        pick(setting, "START_TIME", "23:00");
        setting.findViewById(R.id.tv_end_time).performClick();
        // Starting at 23:00, the end list wraps to 00:00 through 23:00, twenty-four items. Passing
        // null reads the choices without picking one.
        assertEquals(hours(0, 23), pick(setting, "END_TIME", null));
        ((CheckBox) setting.findViewById(R.id.allDayCheckBox)).setChecked(true);
        assertEquals("00:00", text(setting.getWindow().getDecorView(), R.id.tv_end_time));
        // With the all-day box checked, the start can no longer be changed.
        assertFalse(setting.findViewById(R.id.tv_start_time).isEnabled());
        setting.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(setting::isFinishing);
        // An all-day share is stored as an end of 00:00:00, and the list shows it as the all-day
        // text instead of a range.
        assertEquals("00:00:00", store.strategy(no).get("endTime").getAsString());
        assertEquals("全天", text(rows(openMyPark(), R.id.list_my_park, 1)[0], R.id.tv_time));

        // A lot open 07:00-23:00 refuses all day in the app; the end needs a start first.
        String limited = declare(user, "P1002", "B1", "东区", "B1-E-107");
        store.auditStrategy(limited, true, null);
        // The new space in P1002 comes second in the list, after the all-day one.
        ShareSettingActivity other = openSetting(1, 2);
        other.findViewById(R.id.tv_end_time).performClick();
        assertEquals(other.getString(R.string.toast_choose_start_time_first), toast());
        CheckBox allDay = other.findViewById(R.id.allDayCheckBox);
        allDay.setChecked(true);
        // In a lot that is not open all day, the box unchecks itself and a toast says why.
        assertFalse(allDay.isChecked());
        assertEquals(other.getString(R.string.toast_all_day_not_allowed), toast());
    }

    @Test
    public void priceRules() throws Exception {
        approved("P1002", "B1-A-108");
        ShareSettingActivity setting = openSetting(0, 1);
        EditText price = setting.findViewById(R.id.et_parking_slot_rental_charges);
        View confirm = setting.findViewById(R.id.btn_confirm);
        // A new start clears the end, so confirm waits for it; after 22:00 only 23:00 is left.
        setting.findViewById(R.id.tv_start_time).performClick();
        pick(setting, "START_TIME", "22:00");
        // Picking a new start cleared the end, so confirm is disabled until an end is chosen
        // again.
        assertFalse(confirm.isEnabled());
        setting.findViewById(R.id.tv_end_time).performClick();
        // After a 22:00 start in a lot closing at 23:00, 23:00 is the only end left.
        assertEquals(Arrays.asList("23:00"), pick(setting, "END_TIME", "23:00"));
        assertTrue(confirm.isEnabled());
        // Typed key by key: two decimals at most, a leading "." becomes "0.", nothing after a lone "0" but ".".
        String[][] typed = {{"5.678", "5.67", "true"}, {"5.", "5.", "false"}, {".5", "0.5", "true"}, {"05", "0", "false"},
                {"0.00", "0.00", "false"}};
        for (String[] t : typed) {
            price.setText("");
            // Each character goes in as its own edit, so the field's rules see the text grow one
            // key at a time, as when typing.
            for (char c : t[0].toCharArray()) price.getText().append(c);
            assertEquals(t[1], price.getText().toString());
            // The typed input serves as the message, so a failure names the case.
            assertEquals(t[0], Boolean.parseBoolean(t[2]), confirm.isEnabled());
        }
    }
}
