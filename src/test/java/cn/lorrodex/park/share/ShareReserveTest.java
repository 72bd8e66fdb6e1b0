/*
 * Robolectric tests of reserving a shared space, from the entries on the park page and on home,
 * through the reserve form and the pay page, to the route page's polling. The polling ends on the
 * success, failed or waiting page. As in the reservation tests, each test starts a stub park
 * server and routes RxJava's computation scheduler to a TestScheduler, so the route page's 5 s
 * polling runs only when the test moves that clock. form() opens the reserve form the way the
 * route page does. pick() and chooseHours() drive the bottom time picker, and settle() submits the
 * form, accepting the notice once. The later pay and poll tests depend on these steps.
 */
package cn.lorrodex.park.share;

import static cn.lorrodex.park.share.ShareSteps.click;
import static cn.lorrodex.park.share.ShareSteps.dialog;
import static cn.lorrodex.park.share.ShareSteps.started;
import static cn.lorrodex.park.share.ShareSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.mvp.view.activity.home.ParkDetailsActivity;
import cn.lorrodex.park.mvp.view.activity.menu.carmanage.CarManageActivity;
import cn.lorrodex.park.mvp.view.activity.share.CommonProblemActivity;
import cn.lorrodex.park.mvp.view.activity.share.ReserveFailedActivity;
import cn.lorrodex.park.mvp.view.activity.share.ReserveSettleActivity;
import cn.lorrodex.park.mvp.view.activity.share.ReserveSuccessActivity;
import cn.lorrodex.park.mvp.view.activity.share.ReserveWaitingActivity;
import cn.lorrodex.park.mvp.view.activity.share.SharePageNavigateActivity;
import cn.lorrodex.park.mvp.view.activity.share.ShareParkDetailsActivity;
import cn.lorrodex.park.widget.dialog.BottomPickerDialogFragment;
import cn.lorrodex.park.widget.wheelview.WheelView;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.ParkServer;

/** Issue 6: reserving a shared space, from the reserve entries to the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class ShareReserveTest {
    /**
     * Started in startServer and stopped in stopServer for each test.
     */
    private ParkServer server;
    /** The clock of the app's timers (the 5 s polling), moved by the test. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void startServer() throws Exception {
        server = ParkServer.start();
        // Every lookup of the computation scheduler returns clock, so the polling waits for
        // advanceTimeBy or pollUntilStarted.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void stopServer() {
        // Resets the plugins before stopping the server, so later tests get RxJava's default
        // schedulers.
        RxJavaPlugins.reset();
        server.stop();
    }

    /** The reserve form of P1001 as SharePageNavigateActivity opens it when the user has no reservation. */
    private static ShareParkDetailsActivity form() {
        ShareSteps.forgetStarted();
        // With a PARK_ID extra, and for a user with no reservation, the route page starts the
        // reserve form of that park.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePageNavigateActivity.class).putExtra("PARK_ID", ShareSteps.PARK);
        // The cast relies on that routing. The form returned is the activity the route page
        // started.
        return (ShareParkDetailsActivity) started(Robolectric.buildActivity(SharePageNavigateActivity.class, intent).setup().get());
    }

    /** Opens a bottom picker by its view and confirms the item at index. */
    private static void pick(FragmentActivity activity, int viewId, String tag, int index) {
        click(activity.findViewById(viewId));
        // Idling lets the fragment transaction commit, so the picker can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        BottomPickerDialogFragment picker = (BottomPickerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((WheelView) picker.getView().findViewById(R.id.brand_wheel)).setCurrentItem(index);
        click(picker.getView().findViewById(R.id.tv_confirm));
    }

    /** Chooses a start now and hours, and waits for the price. */
    private static void chooseHours(ShareParkDetailsActivity form, int hours) {
        // The reservable-hours text appears once the park has loaded, and only then is the time
        // picker ready.
        TestSupport.waitFor(() -> !text(form, R.id.count_down_download_layout).isEmpty());
        // The item index is one less than the hours, so 2 hours selects index 1.
        pick(form, R.id.monthly_car_layout, "time", hours - 1);
        // The price row becomes visible once the server has priced the chosen time.
        TestSupport.waitFor(() -> form.findViewById(R.id.longitude_txt).getVisibility() == View.VISIBLE);
    }

    /** Submits the form; the first time the notice is accepted for good. */
    private static ReserveSettleActivity settle(ShareParkDetailsActivity form) {
        click(form.findViewById(R.id.enter_phone_img));
        // The notice dialog shows only until it has been accepted with its box ticked. Later
        // submits go straight to the settle page.
        if (dialog() != null && dialog().isShowing()) {
            ((CheckBox) dialog().findViewById(R.id.checkbox)).setChecked(true);
            click(dialog().findViewById(R.id.ok));
        }
        return (ReserveSettleActivity) TestSupport.next(form);
    }

    /** Job 1: without a reservation the park's reserve opens its form; with an active one the home refresh icon opens it. */
    @Test
    public void reserveEntriesRouteByTheUsersReservation() throws Exception {
        String[] user = ShareSteps.userWithCar(server, "13800000061", "粤B61001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkDetailsActivity.class).putExtra("PARKING_ID", ShareSteps.PARK);
        ParkDetailsActivity park = Robolectric.buildActivity(ParkDetailsActivity.class, intent).setup().get();
        // Waits until the park page's reserve button, found by its numeric id, is enabled before
        // clicking it.
        TestSupport.waitFor(() -> park.findViewById(2131231174).isEnabled());
        click(park.findViewById(2131231174));
        Activity route = TestSupport.next(park);
        assertEquals(SharePageNavigateActivity.class, route.getClass());
        Activity form = started(route);
        assertEquals(ShareParkDetailsActivity.class, form.getClass());
        assertEquals(ShareSteps.PARK, form.getIntent().getStringExtra("PARK_ID"));

        String order = ShareSteps.reserved(server, user, 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.share));
        // Home's share icon starts the route page. Because the user has an active reservation, the
        // route page then starts the success page.
        Activity success = started(started(home));
        assertEquals(ReserveSuccessActivity.class, success.getClass());
        // The success page receives the reservation's order number as its RESERVE_ORDER_ID extra.
        assertEquals(order, success.getIntent().getStringExtra("RESERVE_ORDER_ID"));
    }

    /** Job 2: the park, its hours and the user's plate; two hours bring the price; no car offers car management, whose result reloads. */
    @Test
    public void chooseTimeAndPlateBringsThePrice() throws Exception {
        // Logs in a user who has no car, so the form offers car management.
        TestSupport.login(RuntimeEnvironment.getApplication(), server, "13800000062");
        ShareParkDetailsActivity form = form();
        // Waits until the plate row is clickable and both the hours text and the park name have
        // loaded.
        TestSupport.waitFor(() -> form.findViewById(R.id.combo_amount_str).hasOnClickListeners() && !text(form, R.id.count_down_download_layout).isEmpty()
                && !text(form, R.id.mine_fragment_order_layout_monday).isEmpty());
        assertEquals("市民中心停车场", text(form, R.id.mine_fragment_order_layout_monday));
        assertEquals("可预约时间：00:00-24:00", text(form, R.id.count_down_download_layout));
        click(form.findViewById(R.id.combo_amount_str));
        assertEquals("您还没有绑定车辆，是否去添加？", text(dialog(), R.id.message));
        click(dialog().findViewById(R.id.ok));
        ShadowActivity.IntentForResult cars = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CarManageActivity.class.getName(), cars.intent.getComponent().getClassName());
        // Car management must be started for result with request code 456, so that its answer
        // reloads the form.
        assertEquals(456, cars.requestCode);
        String userId = cn.lorrodex.park.util.PreferenceUtils.getUser(form).getUserId();
        // The car is registered straight on the server with a URL-encoded plate. The RESULT_OK
        // handed back then makes the form fetch the plate.
        TestSupport.call("car/1.0.0/register", "userId=" + userId + "&plateNumber=" + TestSupport.encode("粤B61002") + "&plateColor=1");
        shadowOf(form).receiveResult(cars.intent, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> "粤B61002".equals(text(form, R.id.lock_car_layout)));
        // With a plate but no time chosen, submit stays off.
        assertFalse(form.findViewById(R.id.enter_phone_img).isEnabled());

        chooseHours(form, 2);
        // Two hours at 6 per hour price at ¥12.00. The deposit is 5.00, and 2 spaces are free.
        assertEquals("¥12.00", text(form, R.id.longitude_edittext));
        assertEquals("5.00", text(form, R.id.order_details_parking_fee_lay));
        assertEquals("2", text(form, R.id.car_num_edit));
        assertTrue(form.findViewById(R.id.enter_phone_img).isEnabled());
        click(form.findViewById(R.id.enter_phone_img));
        assertTrue(text(dialog(), R.id.notice).startsWith("※ 预约成功后须在预约时间段内入场"));
        ((CheckBox) dialog().findViewById(R.id.checkbox)).setChecked(true);
        click(dialog().findViewById(R.id.ok));
        ReserveSettleActivity settle = (ReserveSettleActivity) TestSupport.next(form);
        assertEquals("粤B61002", text(settle, R.id.car_plate));
        assertEquals("¥12.00", text(settle, R.id.reserve_park_fee));
        // The total is the price plus the deposit: 12.00 and 5.00 make 17.00.
        assertEquals("17.00", text(settle, R.id.total_fee));
        Thread.sleep(2100); // the submit button takes one click in 2 s
        android.app.Dialog notice = dialog();
        click(form.findViewById(R.id.enter_phone_img));
        // The second submit shows no new notice dialog, because the notice was accepted for good.
        // The dialog on screen is still the old one, and the settle page opens again.
        assertEquals(notice, dialog());
        assertEquals(ReserveSettleActivity.class, TestSupport.next(form).getClass());
    }

    /** The submit rules: no plate or no free space keeps submit off, a start, a plate and a free space turn it on. */
    @Test
    public void submitNeedsAStartAPlateAndAFreeSpace() throws Exception {
        TestSupport.login(RuntimeEnvironment.getApplication(), server, "13800000064");
        ShareParkDetailsActivity noCar = form();
        chooseHours(noCar, 1);
        // Even with no car, the free-space count shows, but submit stays off.
        assertEquals("2", text(noCar, R.id.car_num_edit));
        assertFalse(noCar.findViewById(R.id.enter_phone_img).isEnabled());

        ShareSteps.userWithCar(server, "13800000063", "粤B61003");
        ShareParkDetailsActivity form = form();
        chooseHours(form, 1);
        assertTrue(form.findViewById(R.id.enter_phone_img).isEnabled());
        // Two other users each reserve one hour, taking both free spaces.
        ShareSteps.reserve(ShareSteps.userWithCar(server, "13800000065", "粤B61005"), 1);
        ShareSteps.reserve(ShareSteps.userWithCar(server, "13800000066", "粤B61006"), 1);
        Thread.sleep(2100); // the start time takes one click in 2 s
        // Picking the start again makes the form fetch the free count, which is now 0 and turns
        // submit off.
        pick(form, R.id.monthly_car_layout, "time", 0);
        TestSupport.waitFor(() -> "0".equals(text(form, R.id.car_num_edit)));
        assertFalse(form.findViewById(R.id.enter_phone_img).isEnabled());
    }

    /** Job 3: the server's pay ways; WeChat is not installed (the app's dialog), CMCC's wallet answers unpaid; the order waits and the route page opens. */
    @Test
    public void payThroughThePayWaysLeavesTheOrderUnpaid() throws Exception {
        String[] user = ShareSteps.userWithCar(server, "13800000067", "粤B61007");
        ShareParkDetailsActivity form = form();
        chooseHours(form, 2);
        ReserveSettleActivity settle = settle(form);
        TestSupport.waitFor(() -> settle.findViewById(R.id.hebao_pay).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, settle.findViewById(R.id.ali_pay).getVisibility());
        // The first pay way is checked by default. With its app absent, the pay click shows the
        // app's not-installed dialog and creates no payment on the server.
        assertTrue(((RadioButton) settle.findViewById(R.id.wechat_pay)).isChecked());
        click(settle.findViewById(R.id.pay));
        assertEquals("未安装微信", text(dialog(), R.id.message));
        assertNull(server.store().waitingPayment(user[0]));

        PackageInfo hebao = new PackageInfo();
        hebao.packageName = "com.cmcc.hebao";
        // Installs a package with the wallet app's name, so choosing that pay way proceeds to pay.
        shadowOf(settle.getPackageManager()).installPackage(hebao);
        click(settle.findViewById(R.id.hebao_pay));
        Thread.sleep(2100); // the pay button takes one click in 2 s
        click(settle.findViewById(R.id.pay));
        // The answer reaches the main thread on its own time; the route page opens 500 ms after it.
        TestSupport.waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return ShareSteps.hasStarted(settle); });
        assertEquals(SharePageNavigateActivity.class, started(settle).getClass());
        // The payment is pending on the server, so the order is left unpaid.
        assertNotNull(server.store().waitingPayment(user[0]));
    }

    /** Job 4: paid by Alipay (unpaid answer), the route page polls under the loading dialog; the provider's confirmation opens ReserveSuccessActivity. */
    @Test
    public void confirmedPaymentOpensReserveSuccess() throws Exception {
        String[] user = ShareSteps.userWithCar(server, "13800000068", "粤B61008");
        ShareParkDetailsActivity form = form();
        chooseHours(form, 1);
        ReserveSettleActivity settle = settle(form);
        TestSupport.waitFor(() -> settle.findViewById(R.id.ali_pay).getVisibility() == View.VISIBLE);
        click(settle.findViewById(R.id.ali_pay));
        click(settle.findViewById(R.id.pay));
        TestSupport.waitFor(() -> server.store().waitingPayment(user[0]) != null);
        TestSupport.waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return shadowOf(settle).peekNextStartedActivity() != null; });
        Activity route = started(settle);
        // The route page shows the loading dialog while it polls for the payment.
        TestSupport.waitFor(() -> "正在确认预约…".equals(loading()));
        server.store().confirmPayment(server.store().waitingPayment(user[0]));
        // After the payment is confirmed, the helper moves clock until the route page's polling
        // opens a page.
        Activity success = ShareSteps.pollUntilStarted(clock, route);
        assertEquals(ReserveSuccessActivity.class, success.getClass());
        // The loading dialog is closed once the result page opens.
        assertEquals(null, loading());
    }

    /** An unconfirmed payment fails at its deadline (ReserveFailedActivity, type 5, the fee); one still pending after the two minutes of polling opens ReserveWaitingActivity (8), whose button routes again. */
    @Test
    public void failedAndStillPendingReservations() throws Exception {
        String[] user = ShareSteps.userWithCar(server, "13800000069", "粤B61009");
        // Creates an unpaid two-hour reservation, which the route page then polls.
        ShareSteps.reserve(user, 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.share));
        Activity route = started(home);
        TestSupport.waitFor(() -> "正在确认预约…".equals(loading()));
        // Sixteen minutes on the store clock passes the payment deadline. The next poll fails the
        // order and shows the 17.00 fee, which is 12.00 for two hours plus the 5.00 deposit.
        server.store().advanceClock(16);
        Activity failed = ShareSteps.pollUntilStarted(clock, route);
        assertEquals(ReserveFailedActivity.class, failed.getClass());
        assertEquals("预约失败", text(failed, R.id.title));
        assertEquals("¥17.00", text(failed, R.id.money));

        ShareSteps.reserve(user, 1);
        ShareSteps.forgetStarted();
        route = Robolectric.buildActivity(SharePageNavigateActivity.class).setup().get();
        TestSupport.waitFor(() -> "正在确认预约…".equals(loading()));
        // Moving the test scheduler by 120 s uses up the route page's two minutes of polling while
        // the payment is still pending. The route page then opens the waiting page and closes the
        // loading dialog.
        clock.advanceTimeBy(120, TimeUnit.SECONDS);
        Activity waiting = started(route);
        assertEquals(ReserveWaitingActivity.class, waiting.getClass());
        assertEquals("车位确认中", text(waiting, R.id.title));
        assertEquals(null, loading());
        click(waiting.findViewById(R.id.project_info_layout));
        // The waiting page's button starts the route page again.
        assertEquals(SharePageNavigateActivity.class, TestSupport.next(waiting).getClass());
    }

    /** Job 5: the help links of the form and of the reservation open the FAQ page. */
    @Test
    public void helpLinksOpenTheFaq() throws Exception {
        String[] user = ShareSteps.userWithCar(server, "13800000070", "粤B61010");
        ShareParkDetailsActivity form = form();
        // The form's help link opens the FAQ page. The success page's link is checked the same way
        // below.
        click(form.findViewById(R.id.count_down_download_status));
        assertFaq(TestSupport.next(form));
        String order = ShareSteps.reserved(server, user, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReserveSuccessActivity.class).putExtra("RESERVE_ORDER_ID", order);
        ReserveSuccessActivity success = Robolectric.buildActivity(ReserveSuccessActivity.class, intent).setup().get();
        click(success.findViewById(R.id.count_down_download_status));
        assertFaq(TestSupport.next(success));
    }

    private static void assertFaq(Activity page) {
        assertEquals(CommonProblemActivity.class, page.getClass());
        assertEquals("常见问题", text(page, R.id.title));
        // The FAQ page loads its web page into the WebView. Only the end of the URL is checked,
        // since the start depends on the server address.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/web/faq.html"));
    }

    /** The text of the loading dialog on screen, or null. */
    private static String loading() {
        // Scans every dialog Robolectric has recorded as shown and takes the first one that is
        // still showing and has a text view. That view's text is the loading message.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.text) != null) return ((android.widget.TextView) d.findViewById(R.id.text)).getText().toString();
        }
        return null;
    }
}
