package cn.lorrodex.park;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.network.ApiConfig;
import cn.lorrodex.park.util.PreferenceUtils;
import stubserver.ParkServer;

/** Shared steps of the tests: the stand-in server, waiting for answers, a logged-in user. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Idles the main looper until done holds; network work finishes on RxJava's io threads. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in 10 s");
    }

    /** Builds and starts (setup) the activity that the given one started last. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no activity started from " + from.getClass().getSimpleName());
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the server as the phone would, and stores the user as the app does. */
    public static User login(Context context, ParkServer server, String phone) throws IOException {
        forgetFileProviderRoots();
        call("user/images?phone=" + phone, null);
        call("user/1.0.0/authCode", "phone=" + phone + "&imgCode=" + server.store().captchaFor(phone));
        JsonObject answer = call("user/1.0.0/loginOrRegister", "phone=" + phone + "&authCode=" + server.store().smsCodeFor(phone));
        User user = new Gson().fromJson(answer.get("data"), User.class);
        PreferenceUtils.saveUser(context, user);
        return user;
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, which outlives Robolectric's
     * per-test files directory; a photo taken in a later test would otherwise miss its root.
     */
    static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** One request to the server: GET without a form, else a form POST; JSON answers are parsed. */
    public static JsonObject call(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.getBaseUrl() + path).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return connection.getContentType().contains("json") ? new Gson().fromJson(body, JsonObject.class) : null;
        }
    }

    public static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
