package cn.lorrodex.park.mypark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.mvp.view.activity.menu.mypark.MyParkActivity;
import cn.lorrodex.park.network.ApiConfig;
import cn.lorrodex.park.widget.wheelview.WheelView;

/** Steps of the my-park tests: spaces declared as the app declares them, rows, sheets, pickers, photos. */
final class MyParkSteps {
    static final String PERSON = "sharedReleaseC2C/1.0.0/lotSapce/person/";
    private static int picks;

    private MyParkSteps() {
    }

    /** Declares a space as PlaceInfoActivity sends it (releaseSpace, two place photos); answers the strategy number. */
    static String declare(User user, String lotNo, String floor, String region, String space) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("userNo", user.getUserId());
        body.addProperty("parkingLotNo", lotNo);
        body.addProperty("floor", floor);
        body.addProperty("regionName", region);
        body.addProperty("parkingSpaceName", space);
        JsonArray images = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject image = new JsonObject();
            image.addProperty("imgType", "PARKING_SPACE_IMG");
            image.addProperty("imgBase64", "AAAA");
            image.addProperty("sortNo", String.valueOf(i));
            images.add(image);
        }
        body.add("shareLotSpaceImgs", images);
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.getBaseUrl() + PERSON + "releaseSpace").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class).get("data").getAsString();
        }
    }

    /** Home (with a stored user), then its "my park" entry (the drawer item or the reserve button). */
    static MyParkActivity openMyPark(int entry) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(entry).performClick();
        MyParkActivity park = (MyParkActivity) TestSupport.next(home);
        shadowOf(home).clearNextStartedActivities(); // home's location permission prompt
        return park;
    }

    /** Sets the sharing window and price as ShareSettingActivity does; answers the server's code. */
    static int setTime(String strategyNo, String start, String end, String price) throws IOException {
        return TestSupport.call(PERSON + "addStrategyInfo", "strategyNo=" + strategyNo + "&startTime=" + start + "&endTime=" + end
                + "&unitPrice=" + price).get("code").getAsInt();
    }

    /** The list's rows once it holds that many, freshly bound (each with its own listeners). */
    static View[] rows(Activity activity, int id, int count) {
        ListView list = activity.findViewById(id);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        View[] rows = new View[count];
        for (int i = 0; i < count; i++) rows[i] = list.getAdapter().getView(i, null, list);
        return rows;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The view under root showing exactly this text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks the item of the dialog or sheet shown last. */
    static void clickDialog(String text) {
        find(dialogView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bottom picker shown under this tag: its items, after choosing value and confirming. */
    static List<String> pick(FragmentActivity activity, String tag, String value) {
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        List<String> items = picker.requireArguments().getStringArrayList("DISPLAY_STRING_LIST");
        if (value != null) {
            ((WheelView) picker.requireView().findViewById(R.id.brand_wheel)).setCurrentItem(items.indexOf(value));
            picker.requireView().findViewById(R.id.tv_confirm).performClick();
        } else {
            picker.dismiss();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    /** Waits out the 2 s in which a view's listener ignores a second click. */
    static void afterThrottle() throws InterruptedException {
        Thread.sleep(2100);
    }

    /** A small JPEG, or bytes no decoder reads. */
    static byte[] photo(boolean readable) {
        if (!readable) return "not an image".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Taps a slot of an upload screen and chooses the gallery; answers the Uri of the image picked there. */
    static Uri choose(Activity upload, int slot, byte[] image) {
        upload.findViewById(slot).performClick();
        clickDialog(upload.getString(R.string.choose_from_album));
        assertEquals(Intent.ACTION_PICK, shadowOf(upload).peekNextStartedActivity().getAction());
        Uri picked = Uri.parse("content://media/external/images/media/" + ++picks);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        return picked;
    }

    /**
     * Clicks a photo of a form, which opens an upload screen; there each slot is filled from the
     * gallery ("从相册选择") with the given image (null: left as it is); back hands the photos to the form.
     */
    static void upload(Activity form, View photo, byte[]... images) {
        photo.performClick();
        Activity upload = TestSupport.next(form);
        int[] slots = {R.id.iv_let_set_contract1, R.id.iv_let_set_contract2, R.id.iv_let_set_contract3,
                R.id.iv_let_set_contract4, R.id.iv_let_set_contract5, R.id.iv_let_set_contract6};
        for (int i = 0; i < images.length; i++) {
            if (images[i] == null) continue;
            Uri picked = choose(upload, slots[i], images[i]);
            shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
            for (long t = System.currentTimeMillis(); System.currentTimeMillis() == t; ) Thread.onSpinWait(); // picks are kept in files named by the millisecond
        }
        upload.findViewById(R.id.backBtn).performClick();
        shadowOf(form).receiveResult(upload.getIntent(), shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
