package cn.lorrodex.park.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.entity.User;
import io.reactivex.schedulers.TestScheduler;
import stubserver.ParkServer;

/** Steps shared by the share tests: a user with a car, a reservation made as the settle page makes it, what the user sees. */
final class ShareSteps {
    static final String PARK = "P1001";

    private ShareSteps() {
    }

    /** Logs in (stored as the app does) and binds one car; returns userId and carId. */
    static String[] userWithCar(ParkServer server, String phone, String plate) throws IOException {
        User user = TestSupport.login(RuntimeEnvironment.getApplication(), server, phone);
        TestSupport.call("car/1.0.0/register", "userId=" + user.getUserId() + "&plateNumber=" + TestSupport.encode(plate) + "&plateColor=1");
        JsonObject cars = TestSupport.call("car/1.0.0/getPlateNumbers?userId=" + user.getUserId(), null);
        return new String[]{user.getUserId(), cars.getAsJsonArray("data").get(0).getAsJsonObject().get("carId").getAsString()};
    }

    /** Reserves P1001 for hours from now as ReserveSettleActivity does, paid by Alipay and waiting for the provider; returns the order number. */
    static String reserve(String[] user, int hours) throws IOException {
        long now = System.currentTimeMillis();
        JsonObject order = TestSupport.call("shared/1.0.0/reserveSharedSpace", "parkingLotNo=" + PARK + "&userId=" + user[0] + "&inTime=" + time(now)
                + "&outTime=" + time(now + hours * 3600_000L) + "&carId=" + user[1] + "&reserveParkingFee=" + (6 * hours) + ".00&reserveFee=5.00&payWayEnum=ALIPAY&clientTypeEnum=ANDROID_APP");
        return order.getAsJsonObject("data").get("reserveOrderNo").getAsString();
    }

    /** A reservation whose payment the provider confirmed. */
    static String reserved(ParkServer server, String[] user, int hours) throws IOException {
        String order = reserve(user, hours);
        server.store().confirmPayment(server.store().waitingPayment(user[0]));
        return order;
    }

    static String time(long millis) {
        return TestSupport.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis)));
    }

    /** Forgets the screens started so far (Robolectric keeps one record for all activities), so the next one is the next action's. */
    static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    static void click(View view) {
        forgetStarted();
        view.performClick();
    }

    /** Whether the activity started another screen of the app (system requests such as permissions passed over). */
    static boolean hasStarted(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        if (next != null && next.getComponent() == null) shadowOf(from).getNextStartedActivity();
        return next != null && next.getComponent() != null;
    }

    /** Waits for the activity to start another screen of the app and opens it. */
    static Activity started(Activity from) {
        TestSupport.waitFor(() -> hasStarted(from));
        return TestSupport.next(from);
    }

    /** Moves the route page's polling clock on 5 s at a time, each time letting the answers come back, until it opens the next screen. */
    static Activity pollUntilStarted(TestScheduler clock, Activity route) throws InterruptedException {
        for (int i = 0; i < 4 && !hasStarted(route); i++) {
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end && !hasStarted(route); Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return started(route);
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
