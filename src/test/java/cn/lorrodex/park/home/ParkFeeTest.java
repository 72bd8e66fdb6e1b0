/*
 * Robolectric tests that drive the parking app's temporary-fee cards, the pay page, find-my-car
 * and the indoor map's JavaScript bridge against a local stub server. Each test starts a fresh
 * stub server, logs in and registers one plate in setUp, and tearDown stops that server. Helpers
 * find the fee dialog by fragment tag, answer the permission prompt that Robolectric records as a
 * started activity, and feed fake BLE scan results, Bluetooth state broadcasts and sensor events
 * to the bridge. Bridge output is read back as the WebView's last loaded URL, because its calls
 * into the page arrive as javascript: URLs.
 */
package cn.lorrodex.park.home;

import static cn.lorrodex.park.home.HomeMapTest.text;
import static cn.lorrodex.park.home.HomeMapTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.entity.TempParkFee;
import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.mvp.view.activity.home.IndoorNavigationActivity;
import cn.lorrodex.park.mvp.view.activity.home.WebViewActivity;
import cn.lorrodex.park.mvp.view.fragment.home.PaymentCardDialogFragment;
import cn.midaza.h5calllibpalmap.JsBridge;
import stubserver.ParkServer;

/** Issue 5: temporary parking fees as cards, paying one, finding the car, the indoor map's bridge. */
@RunWith(RobolectricTestRunner.class)
public class ParkFeeTest {
    /**
     * UUID is the beacon uuid the bridge is configured with; beacons built with any other uuid
     * must be filtered out.
     */
    static final String PLATE = "粤B12345", UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
    /**
     * One application instance for the whole test, so permissions granted through its shadow stay
     * granted across activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ParkServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        // Started per test so each test sees a fresh store; the error-card test relies on being
        // able to stop and restart it.
        server = ParkServer.start();
        user = TestSupport.login(app, server, "13800000051");
        // Registering the plate is what makes the stub report a fee for this user; the whole JSON
        // answer is the failure message when code is not 0.
        JsonObject answer = TestSupport.call("car/1.0.0/register", "userId=" + user.getUserId() + "&plateNumber=" + TestSupport.encode(PLATE) + "&plateColor=1");
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject serverFee() throws Exception {
        // Asserting exactly one fee lets the tests compare the single card against element 0
        // without matching plates.
        JsonArray fees = TestSupport.call("pay/1.0.0/getBatchParkingFee?userId=" + user.getUserId(), null).getAsJsonArray("data");
        assertEquals(1, fees.size());
        return fees.get(0).getAsJsonObject();
    }

    /** The system prompt answers the oldest permission request of the screen. */
    void answer(Activity screen, boolean allow) {
        // Precondition: the next started activity must be the permission prompt, otherwise prompt
        // is null and the call throws; calling this also consumes that intent, so the next peek
        // sees whatever starts afterwards.
        Intent prompt = shadowOf(screen).getNextStartedActivity();
        String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so only the deny branch
        // needs to fill it.
        int[] results = new int[names.length];
        if (allow) shadowOf(app).grantPermissions(names);
        else java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(screen).receiveResult(prompt, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Idling the main looper runs the activity's permission callback before the caller
        // asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static Fragment cards(HomeActivity home, String tag) {
        // Returns null while the tagged dialog is not added, which the wait conditions use as
        // "closed".
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The card page that the dialog shows now. */
    static View page(HomeActivity home) {
        ViewPager pager = cards(home, "PAYMENT_CARD").getView().findViewById(R.id.card_view_pager);
        // Returns the pager child at the current item's index; it is null until the pager has laid
        // out its pages, so callers check cards() first to avoid a null getView().
        return pager.getChildAt(pager.getCurrentItem());
    }

    /** Home with the fee cards shown on resume. */
    static HomeActivity homeWithCards() {
        // setup() runs create, start and resume, and resume is what loads the fees.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> cards(home, "PAYMENT_CARD") != null && page(home) != null);
        return home;
    }

    @Test
    public void onResumeTheFeesShowAsCardsTheFooterReloadsAndPauseRemovesThem() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        TestSupport.waitFor(() -> cards(home, "PAYMENT_CARD") != null && page(home) != null);
        JsonObject fee = serverFee();
        View card = page(home);
        assertEquals(PLATE, text(card.findViewById(R.id.parking_number)));
        assertEquals("市民中心停车场", text(card.findViewById(R.id.parking_name)));
        // Each pair maps a card view id to the fee's JSON key, so every text on the card must
        // equal the server's string for that field.
        for (Object[] field : new Object[][]{{R.id.into_time_text, "inTime"}, {R.id.parking_time_text, "parkingTime"},
                {R.id.total_price_text, "totalAmount"}, {R.id.text_pay, "needPayAmount"}, {R.id.price_unit_text, "unit"}, {R.id.need_content_text, "remark"}}) {
            assertEquals(fee.get((String) field[1]).getAsString(), text(card.findViewById((int) field[0])));
        }
        // Pins the stub's values so the card check above cannot pass on two empty strings.
        assertEquals("1小时35分钟", fee.get("parkingTime").getAsString());
        assertEquals("16.00", fee.get("needPayAmount").getAsString());
        assertTrue(card.findViewById(R.id.pay_button).isEnabled());
        View dialog = cards(home, "PAYMENT_CARD").getView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.view_one).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.view_two).getVisibility());

        // the footer reloads: once the car has left there is nothing to pay and the cards close
        server.store().carLeaves(PLATE);
        // With the car gone the reload finds no fee, and the dialog is removed rather than left
        // empty.
        dialog.findViewById(R.id.footer_go_pay).performClick();
        TestSupport.waitFor(() -> cards(home, "PAYMENT_CARD") == null);
        // back in a car park: resuming shows its card, pausing removes it
        server.store().carEnters(PLATE, "P1002");
        // The pause/resume cycle is what triggers the reload that shows the new car park's card.
        controller.pause().resume();
        TestSupport.waitFor(() -> cards(home, "PAYMENT_CARD") != null);
        controller.pause();
        // Fragment removal is posted to the main looper, so it is idled before asserting the
        // dialog is gone.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(cards(home, "PAYMENT_CARD"));
    }

    @Test
    public void anUnreachableServerShowsTheErrorCard() throws Exception {
        // Stopping the server before the activity exists makes the first fee request fail.
        server.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> cards(home, "ERROR_PAYMENT_CARD") != null && cards(home, "ERROR_PAYMENT_CARD").getView() != null);
        View error = cards(home, "ERROR_PAYMENT_CARD").getView();
        assertEquals(View.VISIBLE, error.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, error.findViewById(R.id.card_view_pager).getVisibility());
        assertEquals(View.GONE, error.findViewById(R.id.page_bottom).getVisibility());
        assertNotNull(toast());
        // Restarting keeps tearDown's server.stop() working on a live server.
        server = ParkServer.start();
    }

    @Test
    public void payingOpensThePayPageWhoseWeChatLinkNeedsTheApp() throws Exception {
        HomeActivity home = homeWithCards();
        // Consumes the home screen's location prompt so the next started activity checked below is
        // the pay page.
        answer(home, false); // no location for the map
        page(home).findViewById(R.id.pay_button).performClick();
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        WebViewActivity pay = (WebViewActivity) TestSupport.next(home);
        WebView web = pay.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The pay page is served by the stub on its own port and carries the order number as a
        // query parameter.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/web/pay.html?payOrderNo="));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertTrue(url, url.contains("needPayAmount=16.00"));

        // the page's pay links go to the wallet apps, which this phone lacks
        shadowOf(app).checkActivities(true);
        // true means the client handled the link itself instead of letting the WebView load it;
        // the toast below is its only visible effect.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1"));
        assertEquals(pay.getString(R.string.message_wechat_missing), toast());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startApp?appId=1"));
        // The page's own http URL returns false, so the WebView keeps loading ordinary pages
        // itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        // the WeChat pay page closes on back
        pay.findViewById(R.id.back).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aFeeWithoutRecordNumberIsPaidAtTheBooth() {
        HomeActivity home = homeWithCards();
        // A fee built in the test replaces the server's card; its parking time "1小时" differs from
        // the server's "1小时35分钟", which the wait below uses to know the new card is showing.
        TempParkFee fee = new TempParkFee(PLATE, "市民中心停车场", "", "2024-01-01 08:00:00", "1小时", "8.00", "8.00", "元", "");
        home.showParkFees(List.of(fee));
        answer(home, false);
        TestSupport.waitFor(() -> page(home) != null && text(page(home).findViewById(R.id.parking_time_text)).equals("1小时"));
        page(home).findViewById(R.id.pay_button).performClick();
        assertEquals("订单异常，请前往岗亭支付", toast());
        // Nothing is started, so the booth case stops at the toast.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void tappingACardFindsTheCarAfterLocationAndBluetooth() throws Exception {
        // Bluetooth is off from the start so the first card tap ends at the settings dialog.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        HomeActivity home = homeWithCards();
        answer(home, false); // no location for the map
        page(home).performClick();
        // the card asks for location again, and the user allows it (request code 3)
        assertEquals(3, shadowOf(home).getLastRequestedPermission().requestCode & 0xffff);
        answer(home, true);
        // Bluetooth is off: the dialog leads to its settings
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // getNextStartedActivity consumes the settings intent so the later peek only sees the
        // indoor map.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        page(home).performClick();
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        IndoorNavigationActivity indoor = (IndoorNavigationActivity) TestSupport.next(home);
        String url = shadowOf((WebView) indoor.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The indoor page URL must be exactly what the server's searchCar answers for this plate.
        assertEquals(TestSupport.call("car/1.0.0/searchCar?plateNumber=" + TestSupport.encode(PLATE), null).get("data").getAsString(), url);
        assertTrue(url, url.contains("/web/indoor.html?plateNumber="));
        assertEquals(indoor.getString(R.string.title_indoor_navigation), HomeMapTest.text(indoor, R.id.title));
    }

    // ---- the indoor map's bridge ----

    /** An iBeacon advertisement: flags, then Apple's manufacturer record with uuid, major, minor and measured power. */
    static ScanResult beacon(String uuid, int major, int minor, int power, int rssi) {
        // The output stream collects the record in the order the javadoc lists.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.writeBytes(new byte[]{2, 0x01, 0x06, 26, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15});
        String hex = uuid.replace("-", "");
        // Each pair of hex digits becomes one byte, so the 32 digits of a dashless uuid give 16
        // bytes; "FD" is parsed as 253 and written as its low 8 bits.
        for (int i = 0; i < 32; i += 2) bytes.write(Integer.parseInt(hex.substring(i, i + 2), 16));
        // Major and minor are written high byte first, so major 10 becomes 0x00 then 0x0A; the
        // power is cast to a signed byte, so -59 stays -59.
        bytes.writeBytes(new byte[]{(byte) (major >> 8), (byte) major, (byte) (minor >> 8), (byte) minor, (byte) power});
        // The address ends in minor % 10, giving minors 3 to 8 distinct devices; minor 3 becomes
        // C0:00:00:00:00:03.
        return new ScanResult(ShadowBluetoothDevice.newInstance("C0:00:00:00:00:0" + (minor % 10)), ScanRecord.parseFromBytes(bytes.toByteArray()), rssi, 0);
    }

    static Set<ScanCallback> scans() {
        // The shadow scanner's registered callbacks; their count shows whether a scan is running.
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks();
    }

    static void hear(ScanResult... results) {
        // Every result goes to every registered callback with callback type 1, which is
        // ScanSettings.CALLBACK_TYPE_ALL_MATCHES.
        for (ScanCallback callback : scans()) for (ScanResult r : results) callback.onScanResult(1, r);
    }

    static void second() {
        // Advancing the main looper clock by one second runs the bridge's delayed report, which is
        // how results reach the page.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        // The broadcast is what lets receivers registered by the activity see the change; setting
        // the shadow state alone does not notify them.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String lastJs(IndoorNavigationActivity indoor) {
        // The bridge calls the page through loadUrl, so the latest javascript: call shows up here
        // as the last loaded URL.
        return shadowOf((WebView) indoor.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** The indoor map opened as find-my-car does, asking for location first. */
    private ActivityController<IndoorNavigationActivity> indoor() throws Exception {
        String url = TestSupport.call("car/1.0.0/searchCar?plateNumber=" + TestSupport.encode(PLATE), null).get("data").getAsString();
        ActivityController<IndoorNavigationActivity> controller = Robolectric.buildActivity(IndoorNavigationActivity.class,
                new Intent(app, IndoorNavigationActivity.class).putExtra("URL", url)).setup();
        IndoorNavigationActivity indoor = controller.get();
        // Nothing is loaded before the location answer, so the page waits for the permission.
        assertNull(lastJs(indoor));
        assertEquals(2, shadowOf(indoor).getLastRequestedPermission().requestCode);
        answer(indoor, true);
        // After the permission is granted the page loads exactly the URL passed in the intent
        // extra.
        assertEquals(url, lastJs(indoor));
        return controller;
    }

    @Test
    public void theBridgeScansBeaconsForThePageUntilStoppedOrDestroyed() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Granting scan and connect up front keeps the bridge from prompting, which would leave a
        // prompt that answer() does not handle here.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        ActivityController<IndoorNavigationActivity> controller = indoor();
        IndoorNavigationActivity indoor = controller.get();
        // The bridge is fetched by the name the activity registers it under with the WebView.
        JsBridge bridge = (JsBridge) shadowOf((WebView) indoor.findViewById(R.id.web_view)).getJavascriptInterface("javaInterface");
        bridge.nativeBLEStart("{\"uuid\":\"" + UUID + "\",\"major\":-1,\"minor\":-1}");
        assertEquals(1, scans().size());
        // the parser keeps the configured uuid within 10 m; other uuids, weak signals and other records are dropped
        ScanResult other = new ScanResult(ShadowBluetoothDevice.newInstance("C0:00:00:00:00:09"),
                ScanRecord.parseFromBytes(new byte[]{2, 0x01, 0x06, 5, (byte) 0xff, 0x5a, 0x00, 1, 2}), -50, 0);
        // Of the four results only minor 3 qualifies: minor 4 has another uuid, minor 5 is at -100
        // dBm, and the last record is not an iBeacon record.
        hear(beacon(UUID, 10, 3, -59, -70), beacon("11111111-2222-3333-4444-555555555555", 10, 4, -59, -60), beacon(UUID, 10, 5, -59, -100), other);
        second();
        // The accuracy of 3.47 comes from measured power -59 and rssi -70; the later cases give
        // 1.01 for -59/-59 and 1.14 for -59/-60.
        String found = "javascript:onSearchBeacon([{\"minor\":3,\"rssi\":-70,\"major\":10,\"accuracy\":3.47}])";
        assertEquals(found, lastJs(indoor));

        // Bluetooth off holds the results back; on again, the scan resumes
        bluetooth(false);
        hear(beacon(UUID, 10, 6, -59, -60));
        second();
        // The page still shows the earlier report, so nothing heard while Bluetooth was off was
        // sent.
        assertEquals(found, lastJs(indoor));
        bluetooth(true);
        hear(beacon(UUID, 10, 7, -59, -59));
        second();
        assertEquals("javascript:onSearchBeacon([{\"minor\":7,\"rssi\":-59,\"major\":10,\"accuracy\":1.01}])", lastJs(indoor));
        second();
        // A second with nothing heard sends a call without an argument, which shows the results
        // are cleared after each report.
        assertEquals("javascript:onSearchBeacon()", lastJs(indoor));

        // a record with no flags before it, heard on a phone that writes decimals with a comma
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Dropping the first three bytes removes the leading flags structure, its length byte
            // 2 and its two bytes, leaving the manufacturer record first.
            byte[] bare = beacon(UUID, 10, 8, -59, -60).getScanRecord().getBytes();
            hear(new ScanResult(ShadowBluetoothDevice.newInstance("C0:00:00:00:00:08"), ScanRecord.parseFromBytes(Arrays.copyOfRange(bare, 3, bare.length)), -60, 0));
        } finally {
            // Restored in finally so other tests keep the default locale even if a callback
            // throws.
            Locale.setDefault(locale);
        }
        second();
        assertEquals("javascript:onSearchBeacon([{\"minor\":8,\"rssi\":-60,\"major\":10,\"accuracy\":1.14}])", lastJs(indoor));

        bridge.nativeBLEStop();
        assertTrue(scans().isEmpty());
        // Restarting with only a uuid shows major and minor may be left out of the configuration.
        bridge.nativeBLEStart("{\"uuid\":\"" + UUID + "\"}");
        assertEquals(1, scans().size());
        // Destroying the activity must end the scan even though nativeBLEStop was not called.
        controller.pause().stop().destroy();
        assertTrue(scans().isEmpty());
    }

    @Test
    public void theBridgeSendsMotionAndRotationFromTheSensors() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE),
                mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The sensors must be added to the shadow manager before the bridge registers, or it finds
        // none to listen to.
        for (Sensor s : new Sensor[]{accel, gyro, mag}) shadowOf(sensors).addSensor(s);
        ActivityController<IndoorNavigationActivity> controller = indoor();
        IndoorNavigationActivity indoor = controller.get();
        JsBridge bridge = (JsBridge) shadowOf((WebView) indoor.findViewById(R.id.web_view)).getJavascriptInterface("javaInterface");
        bridge.nativeGyroAndAcceStart();
        // One listener object serves all three sensors.
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // flat phone, magnetic north to its right: the top points west
        send(sensors, mag, 0, 20, 0, -40);
        // A magnetometer reading alone yields no rotation; the accelerometer is needed as well.
        assertFalse(lastJs(indoor).startsWith("javascript: onRotation(")); // no rotation without the accelerometer
        send(sensors, accel, 0, 0, 0, 9.81f);
        // within 200 ms of the last rotation only the motion goes out
        assertEquals("javascript: onSearchGyroAndAcce({\"accelX\":0.0,\"accelY\":0.0,\"accelZ\":9.81,\"gyroX\":0.0,\"gyroY\":0.0,\"gyroZ\":0.0,"
                + "\"magX\":20.0,\"magY\":0.0,\"magZ\":-40.0})", lastJs(indoor));
        // the first gyro event only sets the clock; the next integrates 1.5 rad/s over 20 ms
        send(sensors, gyro, 1_000_000_000L, 1.5f, 0, 0);
        assertTrue(lastJs(indoor), lastJs(indoor).contains("\"accelZ\":9.81,\"gyroX\":0.0"));
        send(sensors, gyro, 1_020_000_000L, 1.5f, 0, 0);
        // 20 ms at 1.5 rad/s is 0.03 rad, which is sent in degrees as a float.
        assertTrue(lastJs(indoor), lastJs(indoor).contains("\"gyroX\":" + (float) Math.toDegrees(0.03f)));
        // The 200 ms rotation window passes in real time here, not in event timestamps, so the
        // test sleeps past it.
        Thread.sleep(210);
        send(sensors, mag, 1_030_000_000L, 20, 0, -40);
        // The regex keeps only the onRotation argument, which must be -90 degrees for a flat phone
        // with magnetic north to its right.
        assertEquals(-90.0, Double.parseDouble(lastJs(indoor).replaceAll(".*onRotation\\((.*)\\)", "$1")), 1e-3);

        bridge.nativeGyroAndAcceStop();
        // Stopping removes the one listener, so no further events reach the page.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        bridge.nativeGyroAndAcceStart();
        // the gyro clock starts again: the first event after the restart integrates nothing
        send(sensors, gyro, 9_000_000_000L, 1.5f, 0, 0);
        send(sensors, gyro, 9_020_000_000L, 1.5f, 0, 0);
        // The expected value is 0.06 rad: the restart resets only the gyro clock, and the 0.03 rad
        // integrated before is kept and grows by another 0.03.
        assertTrue(lastJs(indoor), lastJs(indoor).contains("\"gyroX\":" + (float) Math.toDegrees(0.03f + 0.03f)));
        controller.pause().stop().destroy();
        // Destroying the activity unregisters the listener even after a restart.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    static void send(SensorManager sensors, Sensor sensor, long timestamp, float x, float y, float z) {
        // Every event carries three values and a timestamp in nanoseconds, which the gyro
        // integration uses as its clock.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{x, y, z}).setTimestamp(timestamp).build());
    }
}
