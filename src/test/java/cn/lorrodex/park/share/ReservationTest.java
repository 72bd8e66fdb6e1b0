/*
 * Robolectric tests that drive the current-reservation page against a stub park server, which is
 * started fresh before each test and stopped after it. The setup routes RxJava's computation
 * scheduler to a TestScheduler, so the app's countdowns and lock timeouts move only when a test
 * triggers or advances it. The stub store has its own clock, moved in minutes with advanceClock,
 * for reservation deadlines and fees. Each test creates a user with a car and reserves a space on
 * the server. It then opens the page the way the route page does, acts on views and dialogs, and
 * checks texts, toasts and started activities. Helpers call server endpoints directly to stand in
 * for the app's lock callback and to read the stored reservation back.
 */
package cn.lorrodex.park.share;

import static cn.lorrodex.park.share.ShareSteps.click;
import static cn.lorrodex.park.share.ShareSteps.dialog;
import static cn.lorrodex.park.share.ShareSteps.text;
import static cn.lorrodex.park.share.ShareSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.google.gson.JsonObject;
import com.zaldeto.jclocker.JCLockerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.mvp.view.activity.home.IndoorNavigationActivity;
import cn.lorrodex.park.mvp.view.activity.share.ParkAbnormalActivity;
import cn.lorrodex.park.mvp.view.activity.share.ReserveOrderFinishedActivity;
import cn.lorrodex.park.mvp.view.activity.share.ReserveSuccessActivity;
import cn.lorrodex.park.mvp.view.activity.share.ServiceFeePaySuccessActivity;
import cn.lorrodex.park.mvp.view.activity.share.SharePageNavigateActivity;
import cn.lorrodex.park.mvp.view.activity.share.TimeoutSettleActivity;
import cn.lorrodex.park.mvp.view.activity.share.UnableParkActivity;
import cn.lorrodex.park.util.PreferenceUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.ParkServer;

/** Issue 7: the current reservation, from the route page's ReserveSuccessActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReservationTest {
    /**
     * Both location permissions are granted together, so the page's permission-result handling
     * sees every requested permission as granted.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private ParkServer server;
    /** The clock of the app's timers (free-cancel countdown, lock connection timeout), moved by the test. */
    private final TestScheduler clock = new TestScheduler();
    /**
     * The Robolectric application. Its shadow is used to grant permissions and to read activities
     * started from the application context, such as the ones a push starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each call to open(). reload() acts on the most recent one, so it must only be called
     * after open().
     */
    private ActivityController<ReserveSuccessActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = ParkServer.start();
        // Every lookup of the computation scheduler returns clock. Work scheduled there does not
        // run until clock.triggerActions or advanceTimeBy is called. The handler is installed
        // before any activity is built so that their timers use it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void stopServer() {
        // Resetting the plugins first means the next test starts with RxJava's default schedulers,
        // even if stopping the server fails.
        RxJavaPlugins.reset();
        server.stop();
    }

    /** ReserveSuccessActivity as the route page opens it for the user's reservation, once its info is shown. */
    private ReserveSuccessActivity open() {
        ShareSteps.forgetStarted();
        // The route page is built with no extras, so it decides for itself which page to open from
        // the user's reservation. The test takes whatever intent it started.
        SharePageNavigateActivity route = Robolectric.buildActivity(SharePageNavigateActivity.class).setup().get();
        // The route page starts its next page only after a server answer, so the test polls until
        // a start is recorded.
        TestSupport.waitFor(() -> shadowOf(route).peekNextStartedActivity() != null);
        // The route page's own intent is passed on, so the page receives the same extras the app
        // would give it. The controller is kept for reload().
        controller = Robolectric.buildActivity(ReserveSuccessActivity.class, shadowOf(route).getNextStartedActivity()).setup();
        ReserveSuccessActivity page = controller.get();
        // Waits until both the space number and the distance are filled in. viewTheReservation
        // checks these against two different server calls.
        TestSupport.waitFor(() -> !text(page, R.id.reset_pwd_success_layout).isEmpty() && !text(page, R.id.amount_str).isEmpty());
        return page;
    }

    /** The page back in front: it loads the reservation again. */
    private void reload() {
        // Pausing and then resuming runs the page's resume path, which fetches the reservation
        // again. This is how the tests see server-side changes such as a car entering or leaving.
        controller.pause().resume();
    }

    /** The app's report that the lock went down, as LockerStateListener sends it. */
    private static void lockOpened(String order) throws Exception {
        // Sent with the order number as the request body. After this call a reload shows the
        // parked layout, as viewTheReservation checks.
        TestSupport.call("shared/1.0.0/openLockSuccCallBack", "reserveOrderNo=" + order);
    }

    private static JsonObject reserveInfo(String userId) throws Exception {
        // A GET with no body. Tests read its "data" member, which is a JSON null once the user has
        // no reservation.
        return TestSupport.call("shared/1.0.0/getReserveInfo?userId=" + userId, null);
    }

    /** Confirms the dialog on screen and waits for the page to go home with the finished-order toast. */
    private static void assertGoesHome(Activity page) {
        // dialog() is the dialog currently on screen; its ok button confirms the action.
        click(dialog().findViewById(R.id.ok));
        // Going home follows a server round trip, so the test polls for the toast rather than
        // checking it at once.
        TestSupport.waitFor(() -> "预约订单已结束".equals(toast()));
        assertEquals(HomeActivity.class, ShareSteps.started(page).getClass());
    }

    /** Job 1: space, order, times, plate, the free-cancel countdown and the distance; parked shows the confirm layout; the ended order shows the toast and its out result. */
    @Test
    public void viewTheReservation() throws Exception {
        // The returned array's first element is the user id, which reserveInfo takes.
        String[] user = ShareSteps.userWithCar(server, "13800000071", "粤B71001");
        // Reserves for 2 hours, which is why the length view reads "2小时", and returns the order
        // number.
        String order = ShareSteps.reserved(server, user, 2);
        ReserveSuccessActivity page = open();
        JsonObject info = reserveInfo(user[0]).getAsJsonObject("data");
        assertEquals("B2-A-018", text(page, R.id.reset_pwd_success_layout));
        assertEquals(order, text(page, R.id.login_clear_username));
        // The start and end times are taken from the server rather than written out, because they
        // depend on the moment the reservation was made.
        assertEquals(info.get("reserveStartTime").getAsString(), text(page, R.id.mi_f3_pick_item_txt));
        assertEquals(info.get("reserveEndTime").getAsString(), text(page, R.id.order_details_location_txt));
        assertEquals("粤B71001", text(page, R.id.license_plate_num));
        assertEquals("2小时", text(page, R.id.cancel_reserve_time));
        // The expected distance comes from the park-detail endpoint for the test park at
        // coordinates 0.0, 0.0.
        JsonObject park = TestSupport.call("search/parking/detail?parkingId=P1001&lat=0.0&lon=0.0", null).getAsJsonObject("data");
        assertEquals(park.get("distance").getAsString(), text(page, R.id.amount_str));
        // triggerActions runs only the tasks due at the scheduler's current time, which has not
        // moved. This lets the countdown's first tick run, and the free-cancel time then reads
        // between 4分50秒 and 4分59秒.
        clock.triggerActions();
        TestSupport.waitFor(() -> page.findViewById(R.id.resetting_password_send_next).getVisibility() == View.VISIBLE);
        assertTrue(text(page, R.id.resetting_password_phone_txt).matches("4分5\\d秒"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.calculate_action).getVisibility());

        // The car enters and the lock is reported down on the server. The reload then shows the
        // parked confirm layout and hides the lock button.
        server.store().carEnters("粤B71001", ShareSteps.PARK);
        lockOpened(order);
        reload();
        TestSupport.waitFor(() -> page.findViewById(R.id.enter_account_edit_id).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.calculate_action).getVisibility());

        // Once the car has left, the reload finds no reservation. The page shows the no-order
        // toast and opens the finished-order page with its parking time.
        server.store().carLeaves("粤B71001");
        reload();
        TestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("没有预约订单", toast());
        Activity finished = TestSupport.next(page);
        assertEquals(ReserveOrderFinishedActivity.class, finished.getClass());
        assertTrue(text(finished, R.id.park_time).startsWith("停车时长："));
    }

    /** Job 2: the home icon navigates to the park's coordinates through Baidu Maps. */
    @Test
    public void navigateToThePark() throws Exception {
        ShareSteps.reserved(server, ShareSteps.userWithCar(server, "13800000072", "粤B71002"), 2);
        ReserveSuccessActivity page = open();
        // Installs a package with the map app's name, because the navigation offer depends on that
        // app being present. The dialog's ok then starts an intent with that app's direction URI
        // and the park's coordinates.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(page.getPackageManager()).installPackage(baidu);
        click(page.findViewById(R.id.f3_ms_enter_text));
        click(dialog().findViewById(R.id.ok));
        Intent navigation = shadowOf(page).getNextStartedActivity();
        assertTrue(navigation.getData().toString().startsWith("baidumap://map/direction?"));
        assertTrue(navigation.getData().toString().contains("destination=22.5431,114.0579"));
    }

    /** Job 3: the cancel text asks the server's verdict; a free cancel confirmed cancels and goes home. */
    @Test
    public void cancelWithoutDutyGoesHome() throws Exception {
        String[] user = ShareSteps.userWithCar(server, "13800000073", "粤B71003");
        ShareSteps.reserved(server, user, 2);
        ReserveSuccessActivity page = open();
        // The cancel text asks the server for a verdict, so the test waits for the dialog's
        // message before reading it.
        click(page.findViewById(R.id.refund_success_step_bg_txt));
        TestSupport.waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.message) != null);
        assertEquals("本次取消不收取费用，确定取消预约吗？", text(dialog(), R.id.message));
        assertGoesHome(page);
        // After the confirmed cancel, the server holds no reservation for the user.
        assertTrue(reserveInfo(user[0]).get("data").isJsonNull());
    }

    /** Opens a fresh page, asks to cancel and confirms the verdict shown. */
    private void cancelWithVerdict(String message) {
        // A fresh page is opened on each call, because the previous page went home after its
        // cancel.
        ReserveSuccessActivity page = open();
        click(page.findViewById(R.id.refund_success_step_bg_txt));
        TestSupport.waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.message) != null);
        assertEquals(message, text(dialog(), R.id.message));
        assertGoesHome(page);
    }

    /** The cancel verdicts: day limit, duty not late, duty late, each confirmed as the server named it; entered and parked refuse and reload. */
    @Test
    public void cancelVerdicts() throws Exception {
        String[] user = ShareSteps.userWithCar(server, "13800000074", "粤B71004");
        // Three reservations are cancelled straight on the server as no-duty cancels. This uses up
        // the day's free cancels, so the fourth reservation's verdict is the daily-limit message
        // with the reservation fee.
        for (int i = 0; i < 3; i++) {
            String order = ShareSteps.reserved(server, user, 2);
            TestSupport.call("shared/1.0.0/cancelReserve", "reserveOrderNo=" + order + "&cancelResult=CANCEL_NO_DUTY");
        }
        ShareSteps.reserved(server, user, 2);
        cancelWithVerdict("今日免费取消已达3次上限，本次取消将收取预约费5.00元，确定取消预约吗？");
        ShareSteps.reserved(server, user, 2);
        // Six minutes on the store clock puts the order past its free-cancel window, which the
        // countdown showed as under five minutes. The verdict charges the reservation fee only.
        server.store().advanceClock(6);
        cancelWithVerdict("已过免费取消时间，本次取消将收取预约费5.00元，确定取消预约吗？");
        ShareSteps.reserved(server, user, 2);
        // 31 minutes on brings the late verdict, which charges both the reservation fee and a
        // parking fee.
        server.store().advanceClock(31);
        cancelWithVerdict("已超过预约时间，本次取消将收取预约费5.00元和停车费6.00元，确定取消预约吗？");

        String order = ShareSteps.reserved(server, user, 2);
        // The car has entered but the lock has not been reported down. Cancelling is still refused
        // with the entered toast.
        server.store().carEnters("粤B71004", ShareSteps.PARK);
        ReserveSuccessActivity page = open();
        click(page.findViewById(R.id.refund_success_step_bg_txt));
        TestSupport.waitFor(() -> "已经进场，不能取消".equals(toast()));
        // With the lock reported down as well, a fresh page is opened. Its cancel is refused with
        // the same toast and it shows the parked layout.
        lockOpened(order);
        page = open();
        // The previous toast has the same text. Without this reset, toast() would return the old
        // one and the wait would pass before the new click had any effect.
        org.robolectric.shadows.ShadowToast.reset();
        click(page.findViewById(R.id.refund_success_step_bg_txt));
        TestSupport.waitFor(() -> "已经进场，不能取消".equals(toast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.enter_account_edit_id).getVisibility());
        // Neither refusal removed the reservation on the server.
        assertFalse(reserveInfo(user[0]).get("data").isJsonNull());
    }

    /** Whom the lock library was asked to connect to (its own field). */
    private static String lockTarget() {
        try {
            // Reads the library's private static instance and its target field by reflection,
            // because the library offers no getter for them.
            Field instance = JCLockerManager.class.getDeclaredField("instance"), target = JCLockerManager.class.getDeclaredField("targetId");
            instance.setAccessible(true);
            target.setAccessible(true);
            // Returns null while the library has not created its instance, meaning no connection
            // has been asked for yet.
            return instance.get(null) == null ? null : (String) target.get(instance.get(null));
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test instead of being taken as "no target".
            throw new AssertionError(e);
        }
    }

    /** Job 4, the app's side: location permission, Bluetooth on, openLock's errors, then the library asked to connect to the returned lock. */
    @Test
    public void openLockAsksPermissionBluetoothAndConnects() throws Exception {
        String[] user = ShareSteps.userWithCar(server, "13800000075", "粤B71005");
        ShareSteps.reserved(server, user, 2);
        ReserveSuccessActivity page = open();
        // Bluetooth is off before the click, so after the permission step the page stops at the
        // Bluetooth dialog.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        click(page.findViewById(R.id.calculate_action));
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(6, request.requestCode);
        shadowOf(app).grantPermissions(LOCATION);
        // The results array passes 0, which is PackageManager.PERMISSION_GRANTED, for both
        // permissions. It matches the grant made just before.
        page.onRequestPermissionsResult(6, request.requestedPermissions, new int[]{0, 0});
        assertEquals("蓝牙未开启", text(dialog(), R.id.title));
        click(dialog().findViewById(R.id.ok));
        // The dialog's ok sends the user to the system Bluetooth settings.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Thread.sleep(2100); // the lock button takes one click in 2 s
        click(page.findViewById(R.id.calculate_action));
        TestSupport.waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.message) != null);
        // With Bluetooth on, the server's openLock answer for a car that has not entered appears
        // as an error dialog.
        assertEquals("未进入停车场，请先进场", text(dialog(), R.id.message));

        server.store().carEnters("粤B71005", ShareSteps.PARK);
        Thread.sleep(2100);
        click(page.findViewById(R.id.calculate_action));
        // Once the car has entered, the page asks the lock library to connect to the lock id the
        // server returned. The test checks this through the library's field.
        TestSupport.waitFor(() -> "013C71BF641A".equals(lockTarget()));
    }

    /** Job 7: two lock connections time out (30 s each): retry, then the car park's phone in ParkAbnormalActivity, whose button dials it. */
    @Test
    public void failedLockOffersToCallTheCarPark() throws Exception {
        String[] user = ShareSteps.userWithCar(server, "13800000076", "粤B71006");
        ShareSteps.reserved(server, user, 2);
        server.store().carEnters("粤B71006", ShareSteps.PARK);
        // Permissions and Bluetooth are set before the page opens, so the first click goes
        // straight to connecting.
        shadowOf(app).grantPermissions(LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ReserveSuccessActivity page = open();
        click(page.findViewById(R.id.calculate_action));
        TestSupport.waitFor(() -> "013C71BF641A".equals(lockTarget()));
        // Thirty seconds on the test scheduler fires the connection timeout. This brings the
        // failure dialog, whose ok retries.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        TestSupport.waitFor(() -> "车位锁连接失败".equals(text(dialog(), R.id.title)));
        assertEquals("重试", text(dialog(), R.id.ok));
        click(dialog().findViewById(R.id.ok));
        TestSupport.waitFor(() -> "013C71BF641A".equals(lockTarget()));
        // A second timeout changes the dialog. Its cancel button now offers to contact the car
        // park instead.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        TestSupport.waitFor(() -> "联系车场".equals(text(dialog(), R.id.cancel)));
        click(dialog().findViewById(R.id.cancel));
        Activity abnormal = ShareSteps.started(page);
        assertEquals(ParkAbnormalActivity.class, abnormal.getClass());
        click(abnormal.findViewById(R.id.contract_park_manager));
        Intent dial = shadowOf(abnormal).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the car park's phone number.
        assertEquals("tel:0755-88880001", dial.getData().toString());
    }

    /** Writes a photo where the camera was asked to, and hands the result back as the camera would. */
    private static void takePhoto(UnableParkActivity unable) throws Exception {
        click(unable.findViewById(R.id.take_photo));
        ShadowActivity.PermissionsRequest request = shadowOf(unable).getLastRequestedPermission();
        // A permission request is answered only if the activity made one. The new int array is all
        // zeros, which marks every requested permission as granted.
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            unable.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
        ShadowActivity.IntentForResult camera = shadowOf(unable).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 32 by 32 bitmap encoded as JPEG at quality 90 gives the activity a real image file
        // named car.jpg in its external pictures directory.
        try (FileOutputStream out = new FileOutputStream(new File(unable.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "car.jpg"))) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent. The photo is already in the file written above.
        shadowOf(unable).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Reports the space from the confirm layout: UnableParkActivity with the default reason and a photo; its result comes back to the page. */
    private void reportSpace(ReserveSuccessActivity page) throws Exception {
        click(page.findViewById(R.id.enter_account_edit_id));
        TestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult report = shadowOf(page).getNextStartedActivityForResult();
        // The report page must be started for result with request code 777, so that its answer
        // comes back to the page.
        assertEquals(777, report.requestCode);
        UnableParkActivity unable = Robolectric.buildActivity(UnableParkActivity.class, report.intent).setup().get();
        takePhoto(unable);
        click(unable.findViewById(R.id.confirm));
        // The page waits until the report page is finishing before it reads its result code and
        // intent and hands them to the page.
        TestSupport.waitFor(unable::isFinishing);
        shadowOf(page).receiveResult(report.intent, shadowOf(unable).getResultCode(), shadowOf(unable).getResultIntent());
    }

    /** Job 5: parked, can't park here: replaced (success dialog, reload on the new space); reported again with no space left: the failed dialogs and the no-fault cancel home. */
    @Test
    public void cannotParkHereReplacesOrCancelsWithoutFault() throws Exception {
        String[] user = ShareSteps.userWithCar(server, "13800000077", "粤B71007");
        String order = ShareSteps.reserved(server, user, 2);
        server.store().carEnters("粤B71007", ShareSteps.PARK);
        lockOpened(order);
        ReserveSuccessActivity page = open();
        reportSpace(page);
        // The first report finds a free space. The success dialog names it, and its ok reloads the
        // page on the new space.
        assertEquals("更换车位成功", text(dialog(), R.id.title));
        assertEquals("已为您更换车位：B2 B区 B2-B-031", text(dialog(), R.id.message));
        click(dialog().findViewById(R.id.ok));
        TestSupport.waitFor(() -> "B2-B-031".equals(text(page, R.id.reset_pwd_success_layout)));

        // The lock is reported down again, so that a fresh page shows the parked layout for the
        // second report.
        lockOpened(order);
        ReserveSuccessActivity parked = open();
        reportSpace(parked);
        // With no space left, the page offers a no-fault cancel. Declining it leads to the failed
        // dialog and then to the refund dialog, whose ok cancels and goes home.
        assertEquals("暂无可更换的车位，您可无责取消本次预约", text(dialog(), R.id.message));
        click(dialog().findViewById(R.id.cancel));
        assertEquals("更换车位失败", text(dialog(), R.id.title));
        click(dialog().findViewById(R.id.cancel));
        assertEquals("申请退款", text(dialog(), R.id.ok));
        assertGoesHome(parked);
        assertTrue(reserveInfo(user[0]).get("data").isJsonNull());
    }

    /** A one-hour reservation, parked, moved past its space's all-day window (to the end of tomorrow) by whole hours and a half; the timed-out dialog's pay opens TimeoutSettleActivity. Returns the overtime hours. */
    private long overtime(String[] user, String plate) throws Exception {
        String order = ShareSteps.reserved(server, user, 1);
        server.store().carEnters(plate, ShareSteps.PARK);
        lockOpened(order);
        // Minutes from now to the start of the day after tomorrow, that is, to the end of
        // tomorrow.
        long untilEnd = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(2).atStartOfDay()).toMinutes();
        // Rounds past the end of tomorrow to the next whole hour and adds half an hour. For
        // example, at 10:15 untilEnd is 2265 minutes, 2265/60 is 37, and over is 38*60+30, which
        // is 2310 minutes.
        long over = (untilEnd / 60 + 1) * 60 + 30;
        // The one-hour reservation time plus over, so the whole of over counts as overtime.
        server.store().advanceClock(60 + over);
        ReserveSuccessActivity page = open();
        assertEquals("预约超时", text(dialog(), R.id.title));
        assertEquals("去支付", text(dialog(), R.id.ok));
        click(dialog().findViewById(R.id.ok));
        TestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // Kept in the field so the calling test can act on the settle page after this returns.
        settle = Robolectric.buildActivity(TimeoutSettleActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Waits for the fee and for a pay way to be shown. This means both the order and the pay
        // ways have loaded.
        TestSupport.waitFor(() -> !text(settle, R.id.timeout_fee).isEmpty() && settle.findViewById(R.id.hebao_pay).getVisibility() == View.VISIBLE);
        // Counts every started hour. In the example, 2310 minutes is 38 whole hours and a half, so
        // the result is 39.
        return over / 60 + 1;
    }

    private TimeoutSettleActivity settle;

    /** The overtime fee rule: the unit price per started hour past the paid end; out of the space's time the deposit pays first; a fee changed meanwhile is refused and reloaded. */
    @Test
    public void overtimeFeeRule() throws Exception {
        long hours = overtime(ShareSteps.userWithCar(server, "13800000078", "粤B71008"), "粤B71008");
        // The unit price is 6 per hour, so 39 hours gives ¥234.00.
        assertEquals("¥" + 6 * hours + ".00", text(settle, R.id.timeout_fee));
        assertEquals(View.VISIBLE, settle.findViewById(R.id.service_fee_layout).getVisibility());
        assertEquals(View.GONE, settle.findViewById(R.id.timeout_fee_layout).getVisibility());
        assertEquals("¥5.00", text(settle, R.id.protect_fee));
        // The 5.00 deposit is taken off the fee first. In the example the total is ¥229.00.
        assertEquals("¥" + (6 * hours - 5) + ".00", text(settle, R.id.total_fee));
        // One more hour on the store clock adds one started hour before paying. The server refuses
        // the old fee, the page loads the new one, and it shows the fee-updated toast.
        server.store().advanceClock(60);
        click(settle.findViewById(R.id.ali_pay));
        click(settle.findViewById(R.id.pay));
        TestSupport.waitFor(() -> ("¥" + 6 * (hours + 1) + ".00").equals(text(settle, R.id.timeout_fee)));
        assertEquals("费用已更新，请重新确认", toast());
    }

    /** Job 6: the overtime paid by Alipay (unpaid answer); the route page waits for the provider, whose confirmation opens ServiceFeePaySuccessActivity with the paid overtime. */
    @Test
    public void payOvertimeShowsThePaidFee() throws Exception {
        String[] user = ShareSteps.userWithCar(server, "13800000079", "粤B71009");
        long hours = overtime(user, "粤B71009");
        click(settle.findViewById(R.id.ali_pay));
        click(settle.findViewById(R.id.pay));
        // The pay answer is unpaid, so the payment waits on the server until the test confirms it.
        TestSupport.waitFor(() -> server.store().waitingPayment(user[0]) != null);
        TestSupport.waitFor(() -> {
            // Each poll runs 100 ms of the main looper, because the route page is started after a
            // delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(settle).peekNextStartedActivity() != null;
        });
        Activity route = TestSupport.next(settle);
        assertEquals(SharePageNavigateActivity.class, route.getClass());
        server.store().confirmPayment(server.store().waitingPayment(user[0]));
        // Confirming the payment is not enough on its own: the route page must poll the server.
        // The helper moves clock until that poll opens a page.
        Activity paid = ShareSteps.pollUntilStarted(clock, route);
        assertEquals(ServiceFeePaySuccessActivity.class, paid.getClass());
        TestSupport.waitFor(() -> !text(paid, R.id.room_name).isEmpty());
        // The paid fee shown is the same overtime fee computed from the hours.
        assertEquals("¥" + 6 * hours + ".00", text(paid, R.id.room_name));
        assertTrue(text(paid, R.id.comments_publish).startsWith("请在"));
    }

    /** Job 8: the space opens the indoor navigation to it (location asked with code 4), the plate finds the car (code 5, granted by then). */
    @Test
    public void indoorNavigationToTheSpaceAndTheCar() throws Exception {
        ShareSteps.reserved(server, ShareSteps.userWithCar(server, "13800000080", "粤B71010"), 2);
        server.store().carEnters("粤B71010", ShareSteps.PARK);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ReserveSuccessActivity page = open();
        click(page.findViewById(R.id.reset_pwd_success_layout));
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // Tapping the space number asks for location with request code 4 before opening indoor
        // navigation.
        assertEquals(4, request.requestCode);
        shadowOf(app).grantPermissions(LOCATION);
        page.onRequestPermissionsResult(4, request.requestedPermissions, new int[]{0, 0});
        Activity indoor = ShareSteps.started(page);
        assertEquals(IndoorNavigationActivity.class, indoor.getClass());
        // The URL extra is URL-encoded, so it is decoded before the space number is looked for.
        assertTrue(java.net.URLDecoder.decode(indoor.getIntent().getStringExtra("URL"), "UTF-8").contains("reserveSpaceNo=B2-A-018"));
        // The permission is already granted at this point, so tapping the plate opens indoor
        // navigation straight away, this time searching for the car.
        click(page.findViewById(R.id.license_plate_num));
        indoor = ShareSteps.started(page);
        assertTrue(java.net.URLDecoder.decode(indoor.getIntent().getStringExtra("URL"), "UTF-8").contains("plateNumber=粤B71010"));
    }

    /** Job 9: a reservation push while the page is in front opens it again with the current reservation, whose actions work; in the background nothing opens. */
    @Test
    public void pushRefreshesThePageInFront() throws Exception {
        ShareSteps.reserved(server, ShareSteps.userWithCar(server, "13800000081", "粤B71011"), 2);
        open();
        // The push extras carry an empty biz type and an empty extra parameter.
        NotificationMessage push = new NotificationMessage("1", "预约", "预约即将结束", "{\"bizType\":\"\",\"extParam\":\"\"}");
        // The last argument false delivers the push without opening it. openedPushOpensHome passes
        // true to open it.
        JPushInterface.deliverNotification(app, push, false);
        // The push handling is posted to the main looper, so it runs only when the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(ReserveSuccessActivity.class.getName(), again.getComponent().getClassName());
        ReserveSuccessActivity page = Robolectric.buildActivity(ReserveSuccessActivity.class, again).setup().get();
        TestSupport.waitFor(() -> "B2-A-018".equals(text(page, R.id.reset_pwd_success_layout)));
        click(page.findViewById(R.id.refund_success_step_bg_txt));
        TestSupport.waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.message) != null);
        assertEquals("本次取消不收取费用，确定取消预约吗？", text(dialog(), R.id.message));

        // A new page is built and paused, so no reservation page is in front. The second push then
        // starts nothing.
        Robolectric.buildActivity(ReserveSuccessActivity.class, again).setup().pause();
        JPushInterface.deliverNotification(app, push, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Issue 17: opening a delivered notification opens Home from the app's PushReceiver, logged in and with no stored user. */
    @Test
    public void openedPushOpensHome() throws Exception {
        ShareSteps.reserved(server, ShareSteps.userWithCar(server, "13800000082", "粤B71012"), 2);
        NotificationMessage push = new NotificationMessage("1", "预约", "预约即将结束", "{\"bizType\":\"\",\"extParam\":\"\"}");
        // Started activities are cleared before the push is opened, so the next start that is read
        // comes from the push.
        ShareSteps.forgetStarted();
        JPushInterface.deliverNotification(app, push, true);
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The home page shows the logged-in user's phone number.
        assertEquals("13800000082", text(home, R.id.phone));

        // After logging out, opening the same push still starts home, and home now shows an empty
        // phone number.
        PreferenceUtils.logout(app);
        JPushInterface.deliverNotification(app, push, true);
        shadowOf(Looper.getMainLooper()).idle();
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("", text(home, R.id.phone));
    }
}
