/*
 * Robolectric tests of the record screen, opened from home's drawer, with its tabs for
 * shared-space reservations and for temporary parking, run against a stub server. setUp logs in a
 * user and registers one plate, and each test may add reservations or parking sessions through the
 * server and its store before opening the screen. Helpers find a fragment's list by type, make
 * list rows exist before reading their text, read the app's custom toast and fake a horizontal
 * swipe.
 */
package cn.lorrodex.park.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.mvp.view.fragment.record.ShareRecordFragment;
import cn.lorrodex.park.mvp.view.fragment.record.TemporaryRecordFragment;
import stubserver.ParkServer;

/** Issue 13: the record screen's two tabs, the shared-space records and the temporary parking records. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    /**
     * Registered in setUp, and expected on every record row.
     */
    private static final String PLATE = "粤B12345";
    /**
     * Stopped after each test; tests that stop it early start a new one so tearDown still has one
     * to stop.
     */
    private ParkServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = ParkServer.start();
        user = TestSupport.login(RuntimeEnvironment.getApplication(), server, "13800000013");
        // The plate is URL-encoded because it contains non-ASCII characters.
        TestSupport.call("car/1.0.0/register", "userId=" + user.getUserId() + "&plateNumber=" + TestSupport.encode(PLATE) + "&plateColor=1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From home: the drawer's record item opens MyRecordActivity. */
    private static Activity openRecords() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.record_menu).performClick();
        // Returns the activity that the click started.
        return TestSupport.next(home);
    }

    private static ListView list(Activity activity, Class<? extends Fragment> type) {
        // Returns the list of the first fragment of the given type. Both fragments use the same
        // list id, so the type is what tells them apart.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(R.id.list_view);
        }
        // Fails the test if no fragment of that type is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(ListView list, int row, int id) {
        // Makes the ListView build its child views from the adapter; without this, getChildAt may
        // find no row to read.
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The text of the last toast (ToastUtils shows its own view). */
    static String toast() {
        // Returns null when no toast has been shown since the last reset.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static void swipe(View pager, float fromX, float toX) {
        // All events share one down time, with event times 10 ms apart, as one gesture needs.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves split the distance evenly at a fixed y of 100. From 50 to 430, they land
            // at 126, 202, 278, 354 and 430.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 100, 0));
        }
        // Ends at toX 60 ms after the down, which makes the drag fast enough to count as a swipe.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void tabsSwitchByTextAndSwipe() {
        Activity records = openRecords();
        ViewPager pager = records.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // Clicking the right tab's text moves the pager and swaps which indicator is visible.
        records.findViewById(R.id.rightText).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, records.findViewById(R.id.rightView).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.left_view).getVisibility());
        // A swipe to the right goes back to the first page. The wait covers the pager settling
        // after the swipe.
        swipe(pager, 50, pager.getWidth() - 50);
        TestSupport.waitFor(() -> pager.getCurrentItem() == 0);
        assertEquals(View.VISIBLE, records.findViewById(R.id.left_view).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.rightView).getVisibility());
        swipe(pager, pager.getWidth() - 50, 50);
        TestSupport.waitFor(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void shareRecordsShowTheReservation() throws Exception {
        String carId = TestSupport.call("car/1.0.0/getPlateNumbers", "userId=" + user.getUserId())
                .getAsJsonArray("data").get(0).getAsJsonObject().get("carId").getAsString();
        DateTimeFormatter minute = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        // The entry is ten minutes from now and the exit two hours later, both formatted to the
        // minute as the reservation call expects.
        LocalDateTime in = LocalDateTime.now().plusMinutes(10);
        JsonObject order = TestSupport.call("shared/1.0.0/reserveSharedSpace", "userId=" + user.getUserId() + "&carId=" + carId
                + "&payWayEnum=WXPAY&parkingLotNo=P1001&inTime=" + TestSupport.encode(in.format(minute)) + "&outTime="
                + TestSupport.encode(in.plus(Duration.ofHours(2)).format(minute)) + "&reserveParkingFee=12.00&reserveFee=5.00");
        // The whole response is the message, so a refused reservation shows the server's answer.
        assertEquals(order.toString(), 0, order.get("code").getAsInt());
        // Confirms the user's pending payment, after which the record shows a successful
        // reservation.
        assertTrue(server.store().confirmPayment(server.store().waitingPayment(user.getUserId())));

        Activity records = openRecords();
        ListView list = list(records, ShareRecordFragment.class);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(PLATE, text(list, 0, R.id.plateNumber));
        assertEquals("预约成功", text(list, 0, R.id.reserveState));
        // The row's order number must be the one the reservation call returned.
        assertEquals(order.getAsJsonObject("data").get("reserveOrderNo").getAsString(), text(list, 0, R.id.reserveOrderNo));
    }

    @Test
    public void shareRecordsShowTheError() throws Exception {
        // Stopped before opening, so the first load of the shared tab fails.
        server.stop();
        Activity records = openRecords();
        TestSupport.waitFor(() -> "网络连接失败，请检查网络".equals(toast()));
        // After a failed load the list stays empty.
        assertEquals(0, list(records, ShareRecordFragment.class).getAdapter().getCount());
        server = ParkServer.start();
    }

    @Test
    public void temporaryRecordsNewestFirst() {
        Activity records = openRecords();
        records.findViewById(R.id.rightText).performClick();
        ListView list = list(records, TemporaryRecordFragment.class);
        // Nothing is seeded here, yet three records for the plate are expected. Row 0, the newest,
        // has an empty out time because the car is still parked.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(PLATE, text(list, 0, R.id.plateNumber));
        assertEquals("市民中心停车场", text(list, 0, R.id.parkingLotName));
        assertEquals("", text(list, 0, R.id.outTime));
        assertEquals("中心书城地面停车场", text(list, 1, R.id.parkingLotName));
        assertEquals("¥12.00", text(list, 1, R.id.totalAmount));
        assertEquals("会展中心停车场", text(list, 2, R.id.parkingLotName));
    }

    @Test
    public void pagingPastTheLastPage() {
        // Ends the ongoing session first, then adds seven closed sessions, advancing the store
        // clock between entering and leaving.
        server.store().carLeaves(PLATE);
        for (int i = 0; i < 7; i++) {
            server.store().carEnters(PLATE, "P1003");
            server.store().advanceClock(60);
            server.store().carLeaves(PLATE);
        }
        Activity records = openRecords();
        ListView list = list(records, TemporaryRecordFragment.class);
        // The refresh layout is found from the list's grandparent.
        SmartRefreshLayout refresh = ((View) list.getParent().getParent()).findViewById(R.id.refreshLayout);
        // The three records plus seven new ones make ten, one full page.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
        refresh.autoLoadMore();
        // Loading past the last page shows a toast and adds nothing; row 9 is still the oldest
        // record.
        TestSupport.waitFor(() -> "没有数据啦".equals(toast()));
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("会展中心停车场", text(list, 9, R.id.parkingLotName));

        server.store().carEnters(PLATE, "P1005");
        refresh.autoLoadMore();
        // A new entry makes an eleventh record, which the next load fetches.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 11);
        refresh.autoLoadMore();
        // Loading again shows a different toast and keeps the count at eleven.
        TestSupport.waitFor(() -> "没有更多数据".equals(toast()));
        assertEquals(11, list.getAdapter().getCount());
    }
}
