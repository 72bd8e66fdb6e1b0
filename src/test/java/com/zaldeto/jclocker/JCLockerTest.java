/*
 * Runs the lock library end to end under Robolectric. Each screen test reserves and pays for a
 * space on the stub server, opens the reservation screen and plays a simulated lock. The nested
 * Lock records what the library writes, captures each connection attempt's gatt, and accepts,
 * refuses, drops or notifies on the latest one. The tests then check the command bytes, dialogs,
 * toasts and the server's isPosition flag. The last test drives JCLockerManager directly and
 * compares the exact order of listener events. start resets the manager singleton before each
 * test, so no test inherits another's connection or scan.
 */
package com.zaldeto.jclocker;

import static cn.lorrodex.park.TestSupport.call;
import static cn.lorrodex.park.TestSupport.encode;
import static cn.lorrodex.park.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.mvp.view.activity.share.ReserveSuccessActivity;
import cn.lorrodex.park.support.listener.JCLockerCallbackAdapter;
import cn.lorrodex.park.support.listener.JCLockerDeviceAdapter;
import cn.lorrodex.park.util.PreferenceUtils;
import stubserver.ParkServer;

/** Issue 8: the lock library, with Robolectric's Bluetooth shadows as the radio and this test as the lock. */
@RunWith(RobolectricTestRunner.class)
public class JCLockerTest {
    /**
     * The lock service's four characteristics come from one pattern that differs only in the
     * digit. EFF1 receives commands and the other three only notify.
     */
    static final UUID EFF1 = uuid(1), EFF2 = uuid(2), EFF3 = uuid(3), EFF4 = uuid(4);
    /**
     * The standard Bluetooth client characteristic configuration descriptor, added below to every
     * characteristic of the service.
     */
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private ParkServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * For example, uuid(1) gives f000eff1-0451-4000-b000-000000000000.
     */
    static UUID uuid(int n) {
        return UUID.fromString("f000eff" + n + "-0451-4000-b000-000000000000");
    }

    @Before
    public void start() throws Exception {
        server = ParkServer.start();
        // Clearing the singleton makes getInstance build a new manager, so no scan, connection or
        // listener carries over from an earlier test.
        JCLockerManager.instance = null;
        // The adapter is enabled and location permissions are granted, so the library's scan can
        // register with the shadow scanner.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A parking lock in radio range: it advertises its id and firmware, takes or refuses connections, hears commands and notifies. */
    static final class Lock {
        final String id;
        final BluetoothDevice device;
        final BluetoothGattService service = new BluetoothGattService(JCLockerManager.LOCK_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        /**
         * Every BluetoothGatt the library opened to this device, in order. Its size counts
         * connection attempts, and gatt() answers for the latest.
         */
        final List<BluetoothGatt> gatts = new ArrayList<>();
        /**
         * The first byte of each value written to EFF1, kept unsigned. Tests compare whole
         * sequences, such as the query 3 followed by lowering commands 2.
         */
        final List<Integer> commands = new ArrayList<>();
        /**
         * Wall-clock time of each write whose first byte equals COMMAND_LOWER, used to check the
         * spacing of repeated lowering commands.
         */
        final List<Long> lowerTimes = new ArrayList<>();
        /**
         * Advertised right after the id. The last test shows 2,0 reported as firmware "2.0" and
         * 2,10 as "2.10".
         */
        final int major, minor;

        Lock(String id, int major, int minor) {
            this.id = id;
            this.major = major;
            this.minor = minor;
            // The \G lookbehind splits the id into two-character groups, which are joined with
            // colons. For example, "01AABBCCDD01" becomes "01:AA:BB:CC:DD:01", so the id must be
            // twelve hex characters.
            device = ShadowBluetoothDevice.newInstance(String.join(":", id.split("(?<=\\G..)")));
            // EFF1 overrides setValue so each command is recorded when the library sets it, before
            // the value is stored as usual.
            service.addCharacteristic(new BluetoothGattCharacteristic(EFF1, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0) {
                @Override
                public boolean setValue(byte[] value) {
                    // Masking with 0xff records bytes above 0x7f as 128 to 255 instead of negative
                    // numbers.
                    commands.add(value[0] & 0xff);
                    if (value[0] == JCLockerManager.COMMAND_LOWER) lowerTimes.add(System.currentTimeMillis());
                    return super.setValue(value);
                }
            });
            for (UUID uuid : new UUID[]{EFF2, EFF3, EFF4}) service.addCharacteristic(new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
            // Each characteristic gets the configuration descriptor, so writing it succeeds on any
            // of the four.
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) c.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
            // This runs on each connection attempt. It makes the service discoverable on that gatt
            // and fixes the RSSI at -61, which the last test sees as "rssi -61". It also records
            // the gatt, but the link stays unconnected until accept, refuse or drop answers it.
            shadowOf(device).setGattConnectionInterceptor(gatt -> {
                shadowOf(gatt).addDiscoverableService(service);
                shadowOf(gatt).setRssi(-61);
                gatts.add(gatt);
            });
        }

        /** One advertisement, heard by every scan running. */
        void advertise() {
            ByteArrayOutputStream record = new ByteArrayOutputStream();
            // The bytes before the id are written as given. The record layout follows: fixed
            // prefix, the id's six bytes, major, minor, then the name section.
            record.writeBytes(new byte[]{2, 0x01, 0x06, 11, (byte) 0xff, 0x5a, 0x00});
            // Each pair of hex characters becomes one byte, so "01AABBCCDD01" writes 0x01, 0xAA,
            // 0xBB, 0xCC, 0xDD, 0x01.
            for (int i = 0; i < 12; i += 2) record.write(Integer.parseInt(id.substring(i, i + 2), 16));
            record.writeBytes(new byte[]{(byte) major, (byte) minor, 7, 0x09});
            record.writeBytes("JCLOCK".getBytes(StandardCharsets.US_ASCII));
            ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), -60, 0);
            // The result goes to every scan callback currently registered. With no scan running it
            // reaches nobody, which countsFailedConnectionsAndRetries relies on after the library
            // gives up.
            for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }

        BluetoothGatt gatt() {
            // Throws if the library has not yet tried to connect to this lock.
            return gatts.get(gatts.size() - 1);
        }

        void accept() {
            shadowOf(gatt()).notifyConnection(device.getAddress());
        }

        void refuse() {
            // Status 133 goes straight to the library's callback as a failed attempt that ended
            // disconnected, unlike drop, which ends a connection that was accepted.
            shadowOf(gatt()).getGattCallback().onConnectionStateChange(gatt(), 133, BluetoothProfile.STATE_DISCONNECTED);
        }

        void drop() {
            shadowOf(gatt()).notifyDisconnection(device.getAddress());
        }

        void notify(UUID characteristic, int... bytes) {
            byte[] value = new byte[bytes.length];
            // Each int is narrowed to a byte, so values such as 0x4D or 0xff can be given as plain
            // ints.
            for (int i = 0; i < bytes.length; i++) value[i] = (byte) bytes[i];
            shadowOf(gatt()).getGattCallback().onCharacteristicChanged(gatt(), service.getCharacteristic(characteristic), value);
            waitFor(() -> true);
        }
    }

    /** A logged-in user with a paid reservation at P1001 from now for two hours; the car is not in yet. */
    private String reserve(String phone, String plate) throws Exception {
        String userId = TestSupport.login(app, server, phone).getUserId();
        call("car/1.0.0/register", "userId=" + userId + "&plateNumber=" + encode(plate) + "&plateColor=1");
        // The car registered just above is the only one bound, so it is the first entry of the
        // list.
        String carId = call("car/1.0.0/getPlateNumbers?userId=" + userId, null).getAsJsonArray("data").get(0).getAsJsonObject().get("carId").getAsString();
        DateTimeFormatter minute = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        // Seconds and nanos are cleared, so the minute-precision times match the current minute
        // exactly.
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        // The same lot and time parameters serve both the price query and the reservation, so the
        // fees passed back are the ones the server quoted.
        String times = "parkingLotNo=P1001&inTime=" + encode(now.format(minute)) + "&outTime=" + encode(now.plusHours(2).format(minute));
        var price = call("shared/1.0.0/getSharedSpace?" + times, null).getAsJsonObject("data");
        String order = call("shared/1.0.0/reserveSharedSpace", times + "&userId=" + userId + "&carId=" + carId + "&reserveParkingFee=" + price.get("reserveParkingFee").getAsString()
                + "&reserveFee=" + price.get("reserveFee").getAsString() + "&payWayEnum=WXPAY&clientTypeEnum=ANDROID").getAsJsonObject("data").get("reserveOrderNo").getAsString();
        // Confirming the payment that is waiting for the user turns the order into a paid
        // reservation. The assertion stops the test at once if no payment was waiting.
        assertTrue(server.store().confirmPayment(server.store().waitingPayment(userId)));
        return order;
    }

    /** The reservation screen of the order, loaded; then the car passes the gate. */
    private ReserveSuccessActivity openScreen(String order, String plate) {
        ReserveSuccessActivity screen = Robolectric.buildActivity(ReserveSuccessActivity.class,
                new Intent(app, ReserveSuccessActivity.class).putExtra("RESERVE_ORDER_ID", order)).setup().get();
        // The order number appearing in that view shows the screen has finished loading the
        // reservation.
        waitFor(() -> order.equals(text(screen, R.id.login_clear_username)));
        server.store().carEnters(plate, "P1001");
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The lock of the order's space, as the server gives it. */
    private static String lockOf(String order) throws Exception {
        // The string in the response's data field is the lock id. Tests use it as the Lock id and,
        // through it, its Bluetooth address.
        return call("shared/1.0.0/openLock", "reserveOrderNo=" + order).get("data").getAsString();
    }

    /** Whether the server has the lock of the user's order opened. */
    private String isPosition() throws Exception {
        String userId = PreferenceUtils.getUser(app).getUserId();
        // The user is read from preferences, where the login in reserve stored it.
        return call("shared/1.0.0/getReserveInfo?userId=" + userId, null).getAsJsonObject("data").get("isPosition").getAsString();
    }

    private static boolean scanning() {
        // A registered scan callback means a scan is running. An empty list means none is.
        return !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty();
    }

    @Test
    public void opensTheOrdersLockAndTellsTheServer() throws Exception {
        String order = reserve("13800000081", "粤B8L801");
        ReserveSuccessActivity screen = openScreen(order, "粤B8L801");
        String lockId = lockOf(order);
        // The neighbour takes whichever of two ids the order's lock does not have, so the two
        // locks never share an id or address.
        Lock lock = new Lock(lockId, 2, 1), neighbour = new Lock(lockId.equals("013C71BF641A") ? "013C71BF642B" : "013C71BF641A", 2, 1);

        screen.findViewById(R.id.calculate_action).performClick();
        waitFor(JCLockerTest::scanning);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.title_lock_connecting), ((TextView) loading.findViewById(R.id.text)).getText().toString());
        neighbour.advertise();
        lock.advertise();
        lock.advertise();
        // Only the order's lock is connected, and its second advertisement does not open a second
        // connection.
        assertTrue(neighbour.gatts.isEmpty());
        assertEquals(1, lock.gatts.size());
        lock.accept();
        // The query, then the lowering command at once and each second for five seconds.
        waitFor(() -> lock.commands.size() == 7);
        assertEquals(List.of(3, 2, 2, 2, 2, 2, 2), lock.commands);
        // Lowering writes 1 to 5 span four one-second intervals. The 3.5 s bound allows some
        // scheduling slack.
        assertTrue(lock.lowerTimes.get(5) - lock.lowerTimes.get(1) >= 3500);
        lock.notify(EFF1, 0x03, 0x01, 0x00);
        // A frame with 0x01 as its second byte leaves the connecting dialog up, while the
        // following frame with 0x02 ends it with the toast.
        assertTrue(loading.isShowing());
        lock.notify(EFF1, 0x03, 0x02, 0x00);
        waitFor(() -> screen.getString(2131558633).equals(toast()));
        assertFalse(loading.isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.calculate_action).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.enter_account_edit_id).getVisibility());
        assertEquals("YES", isPosition());
        // Two minutes on, the lock is let go.
        assertTrue(scanning());
        // The library's delayed release only runs once the main looper has been idled for the full
        // two minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(shadowOf(lock.gatt()).isClosed());
        assertFalse(scanning());
    }

    @Test
    public void raisesTheLockAgainWhenTheServerRefuses() throws Exception {
        String order = reserve("13800000084", "粤B8L804");
        ReserveSuccessActivity screen = openScreen(order, "粤B8L804");
        Lock lock = new Lock(lockOf(order), 2, 1);
        screen.findViewById(R.id.calculate_action).performClick();
        waitFor(JCLockerTest::scanning);
        lock.advertise();
        lock.accept();
        // Waits for the query and the first lowering command, so the lock's state frame arrives
        // during lowering.
        waitFor(() -> lock.commands.size() >= 2);
        // The car has left by the time the lock is down: the server refuses, and the lock is raised again.
        server.store().carLeaves("粤B8L804");
        lock.notify(EFF1, 0x03, JCLockerManager.LOCK_DOWN, 0x00);
        waitFor(() -> lock.commands.contains(JCLockerManager.COMMAND_RAISE));
        // The raised state arriving on EFF2 ends the attempt. The retry dialog is shown, the scan
        // stops and the link is closed.
        lock.notify(EFF2, JCLockerManager.LOCK_UP);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals(screen.getString(2131558634), ((TextView) retry.findViewById(R.id.title)).getText().toString());
        assertFalse(scanning());
        assertTrue(shadowOf(lock.gatt()).isClosed());
        assertEquals("NO", isPosition());
    }

    @Test
    public void countsFailedConnectionsAndRetries() throws Exception {
        String order = reserve("13800000082", "粤B8L802");
        ReserveSuccessActivity screen = openScreen(order, "粤B8L802");
        Lock lock = new Lock(lockOf(order), 2, 1);
        screen.findViewById(R.id.calculate_action).performClick();
        waitFor(JCLockerTest::scanning);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Each failure is counted and the lock's next sighting connects again; the sixth gives up.
        for (int i = 1; i <= 6; i++) {
            assertTrue(loading.isShowing());
            lock.advertise();
            // Each advertisement while the scan runs opens exactly one new connection, so after
            // the i-th sighting there are i gatts.
            assertEquals(i, lock.gatts.size());
            lock.refuse();
            waitFor(() -> true);
        }
        assertFalse(loading.isShowing());
        assertFalse(scanning());
        lock.advertise();
        // Once the library has given up, no scan is registered, so the sighting reaches nobody and
        // no seventh connection is made.
        assertEquals(6, lock.gatts.size());
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(2131558634), ((TextView) retry.findViewById(R.id.title)).getText().toString());
        // Confirming the retry dialog starts a fresh scan. The new connection then begins again
        // with the query and a lowering command.
        retry.findViewById(R.id.ok).performClick();
        waitFor(JCLockerTest::scanning);
        lock.advertise();
        lock.accept();
        waitFor(() -> lock.commands.size() >= 2);
        assertEquals(List.of(3, 2), lock.commands.subList(0, 2));
    }

    @Test
    public void reconnectsWhenTheLinkDrops() throws Exception {
        String order = reserve("13800000083", "粤B8L803");
        ReserveSuccessActivity screen = openScreen(order, "粤B8L803");
        Lock lock = new Lock(lockOf(order), 2, 1);
        screen.findViewById(R.id.calculate_action).performClick();
        waitFor(JCLockerTest::scanning);
        lock.advertise();
        lock.accept();
        waitFor(() -> lock.commands.size() >= 2);
        lock.drop();
        // The number of commands heard before the drop, so later checks count only what was
        // written after it.
        int heard = lock.commands.size();
        // What the lost link carries no more is neither heard nor told.
        lock.notify(EFF2, JCLockerManager.LOCK_DOWN);
        // Sleeping past the one-second lowering interval would let any repeat written on the
        // dropped link show up in commands.
        Thread.sleep(1100);
        waitFor(() -> true);
        assertEquals(heard, lock.commands.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        lock.advertise();
        // The sighting after the drop opens a second connection, because the screen's connection
        // reconnects, unlike the manager in the last test.
        assertEquals(2, lock.gatts.size());
        lock.accept();
        // The query 3 is sent again on the new link.
        waitFor(() -> lock.commands.subList(heard, lock.commands.size()).contains(3));
        lock.notify(EFF2, JCLockerManager.LOCK_DOWN);
        waitFor(() -> screen.getString(2131558633).equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gattEventHandlerRules() {
        // The manager is created from a bare activity, without the reservation screen, so only
        // these listeners see its events.
        JCLockerManager manager = JCLockerManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> events = new ArrayList<>();
        manager.setConnectionListener(new JCLockerDeviceAdapter() {
            @Override
            public void onRegistered(boolean success) {
                events.add("registered " + success);
            }

            @Override
            public void onDeviceFound(JCLockerDevice device) {
                events.add("found " + device.id);
            }

            @Override
            public void onConnected(JCLockerDevice device) {
                events.add("connected " + device.id + " " + device.firmwareVersion);
            }

            @Override
            public void onDisconnected(JCLockerDevice device, int status) {
                events.add("disconnected " + device.id);
            }
        });
        manager.setLockEventListener(new JCLockerCallbackAdapter() {
            @Override
            public void onLockState(JCLockerDevice device, int state) {
                events.add("state " + state);
            }

            @Override
            public void onFailedCount(JCLockerDevice device, int count) {
                events.add("failed " + count);
            }

            @Override
            public void onGestureState(JCLockerDevice device, boolean enabled, int mode) {
                events.add("gesture " + enabled + " " + mode);
            }

            @Override
            public void onPayload(JCLockerDevice device, int type, int count) {
                events.add("payload " + type + " " + count);
            }

            @Override
            public void onMacUpdate(JCLockerDevice device, int mac) {
                events.add("mac " + mac);
            }

            @Override
            public void onRssiRead(JCLockerDevice device, int rssi) {
                events.add("rssi " + rssi);
            }
        });
        // The stranger's id does not start with "01". The other two differ only in advertised
        // firmware, 2.0 and 2.10.
        Lock stranger = new Lock("02AABBCCDD00", 2, 1), old = new Lock("01AABBCCDD01", 2, 0), current = new Lock("01AABBCCDD02", 2, 10);
        // An id without "01" is no lock: not registered, not found, not connected even when asked for.
        manager.register(stranger.id);
        manager.connect(stranger.id, false);
        stranger.advertise();
        assertEquals(List.of("registered false"), events);
        assertTrue(stranger.gatts.isEmpty());

        events.clear();
        manager.register(old.id);
        manager.connect(old.id, false);
        // The current lock is reported as found but not connected, because connect named only the
        // old lock.
        current.advertise();
        old.advertise();
        assertTrue(current.gatts.isEmpty());
        old.accept();
        waitFor(() -> events.contains("rssi -61"));
        assertEquals(List.of("registered true", "found 01AABBCCDD02", "found 01AABBCCDD01", "connected 01AABBCCDD01 2.0", "rssi -61"), events);
        events.clear();
        old.notify(EFF2, 1);
        old.notify(EFF4, 3);
        // EFF3 frames reach no listener. 0x02 leaves stateFlag at 0, and 0x03 sets it to 1.
        old.notify(EFF3, 0x02);
        assertEquals(0, manager.stateFlag);
        old.notify(EFF3, 0x03);
        assertEquals(1, manager.stateFlag);
        old.notify(EFF1, 0x03, 0x4D, 0x02);
        // The two-byte 0x03 frame and the 0x05 frame add no event. The 0x0b frame reports only 34,
        // the value of its last byte 0x22.
        old.notify(EFF1, 0x03, 0x4D);
        old.notify(EFF1, 0x08, 0x01, 0x05);
        old.notify(EFF1, 0x0b, 0x11, 0x22);
        old.notify(EFF1, 0x05, 0x01, 0x02);
        // Before firmware 2.1 a 0x03 frame gives position and failed count only.
        assertEquals(List.of("state 1", "failed 3", "state 5", "failed 2", "payload 1 5", "mac 34"), events);
        // Without autoReconnect a lost link ends it: the lock seen again is not connected.
        events.clear();
        old.drop();
        waitFor(() -> true);
        old.advertise();
        assertEquals(List.of("disconnected 01AABBCCDD01", "found 01AABBCCDD01"), events);
        // Still one gatt: the sighting after the disconnect was reported but not connected.
        assertEquals(1, old.gatts.size());

        events.clear();
        manager.connect(current.id, false);
        current.advertise();
        current.accept();
        waitFor(() -> events.contains("rssi -61"));
        current.notify(EFF1, 0x03, 0x4D, 0x02);
        // On firmware 2.10 the same three-byte 0x03 frame adds a gesture event after state and
        // failed count.
        assertEquals(List.of("found 01AABBCCDD02", "connected 01AABBCCDD02 2.10", "rssi -61", "state 5", "failed 2", "gesture true 1"), events);
    }
}
