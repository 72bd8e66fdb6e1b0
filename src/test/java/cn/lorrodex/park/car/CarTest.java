/*
 * Tests the car screens for a user logged in afresh in each test. Cars are registered straight
 * through the server API, and CarManageActivity is opened from the home drawer. Plates are typed
 * on AddCarActivity's on-screen keyboard, cars are unbound, and a car is certified from a driving
 * permit photo. Helpers follow started intents, find views by their exact text and read the
 * server's store to check what was saved. permitPhoto encodes the permit fields as a grid of black
 * squares. NATIVE graphics mode makes Bitmap and Canvas draw real pixels for that photo.
 */
package cn.lorrodex.park.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.mvp.view.activity.menu.carmanage.AddCarActivity;
import cn.lorrodex.park.mvp.view.activity.menu.carmanage.AuthCarActivity;
import cn.lorrodex.park.mvp.view.activity.menu.carmanage.AuthCarEditActivity;
import cn.lorrodex.park.mvp.view.activity.menu.carmanage.CarManageActivity;
import cn.lorrodex.park.mvp.view.activity.share.ShareParkDetailsActivity;
import stubserver.ParkServer;

/** Issue 9: my cars, their plates (the plate keyboard), removal and certification by driving permit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarTest {
    private ParkServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = ParkServer.start();
        // The login also saves the user in preferences, so HomeActivity opens logged in.
        user = TestSupport.login(RuntimeEnvironment.getApplication(), server, "13800000009");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void register(String plate, String color) throws Exception {
        // Registering through the API lets list tests start with cars already bound. The plate is
        // URL-encoded because it has non-ASCII characters. A code of 0 means success, and the
        // assertion message carries the whole answer.
        JsonObject answer = TestSupport.call("car/1.0.0/register", "userId=" + user.getUserId() + "&plateNumber=" + TestSupport.encode(plate) + "&plateColor=" + color);
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
    }

    /** The user's first car as the server keeps it. */
    private JsonObject kept() throws Exception {
        // Takes the first car's id from the plate list, then reads that car's record from the
        // server's store. This throws if the user has no car.
        return server.store().car(cars().get(0).getAsJsonObject().get("carId").getAsString());
    }

    private JsonArray cars() throws Exception {
        // The form is null, so TestSupport.call sends a GET.
        return TestSupport.call("car/1.0.0/getPlateNumbers?userId=" + user.getUserId(), null).getAsJsonArray("data");
    }

    /** From home: the drawer's car item opens CarManageActivity, which loads the list. */
    private static CarManageActivity openCars() {
        // A new HomeActivity on each call, so every call also gives a newly loaded car list.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.car_menu).performClick();
        return open(home, CarManageActivity.class);
    }

    /** The next intent started with this action or for this screen; others (permission requests...) are dropped. */
    public static Intent started(Activity from, String what) {
        // A one-element array, because the lambda can only capture effectively final locals yet
        // must hand back the match.
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            // Takes started intents in order and drops each one that does not match, so a later
            // call will not see them. It stops at the first match and leaves any later intents
            // queued.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Matches an implicit intent by its action, such as the camera or gallery, whose
                // component is null. An explicit intent is matched by its class name.
                if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static <T extends Activity> T open(Activity from, Class<T> type) {
        // Builds the screen from the very intent the app started, so its extras reach the new
        // activity.
        return Robolectric.buildActivity(type, started(from, type.getName())).setup().get();
    }

    private static ListView list(Activity cars, int rows) {
        ListView list = cars.findViewById(R.id.added_cars);
        // The rows arrive over the network, so it waits on the adapter count. populateItems then
        // creates the row views, without which getChildAt would find no rows.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == rows);
        shadowOf(list).populateItems();
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String toast() {
        // The app's toasts use a custom view, so the text is read from its R.id.text child.
        // Returns null when no toast has been shown yet.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The view under root showing exactly this text. */
    public static View find(View root, String text) {
        // Depth-first, in child order. The first TextView whose whole text equals the argument
        // wins, and null means none matched.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the item of the dialog shown last. */
    public static void clickDialog(String text) {
        // Throws if the latest dialog has no view with that text. Idling afterwards runs the work
        // the click posted.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses one key, then each of keys, on the plate keyboard that is shown. */
    private static void press(AddCarActivity add, String key) {
        // Idles first so that a keyboard change posted by the previous press is shown before the
        // key is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        find(add.findViewById(R.id.keyboard_area), key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(AddCarActivity add, String keys) {
        // split("") yields one string per UTF-16 unit, so "A1234" presses A, 1, 2, 3 and 4. Each
        // province character used here is a single unit.
        for (String key : keys.split("")) press(add, key);
    }

    @Test
    public void listShowsPlatesAndHidesAddAtThreeCars() throws Exception {
        register("京A12345", "0");
        register("粤B6789D", "0");
        CarManageActivity cars = openCars();
        ListView list = list(cars, 2);
        // A row splits the plate: for 京A12345 the first field shows the province and letter "京A",
        // and the number field shows "12345".
        assertEquals("京A", text(list.getChildAt(0), R.id.tv_province_name));
        assertEquals("12345", text(list.getChildAt(0), R.id.tv_car_number));
        assertEquals("6789D", text(list.getChildAt(1), R.id.tv_car_number));
        assertTrue(list.getChildAt(0).findViewById(R.id.btn_unbind_car).isEnabled());
        // With fewer than three cars the add button is shown.
        assertEquals(View.VISIBLE, cars.findViewById(R.id.add).getVisibility());

        register("沪C11111", "0");
        // A new screen is opened to load the list again after the third car is registered.
        CarManageActivity again = openCars();
        list(again, 3);
        assertEquals(View.GONE, again.findViewById(R.id.add).getVisibility());
    }

    @Test
    public void listShowsTheErrorAndShareDetailsNoCarHintOpensIt() throws Exception {
        // For a user with no car, park P1001's share details show a hint. Confirming its dialog
        // opens car management.
        ShareParkDetailsActivity share = Robolectric.buildActivity(ShareParkDetailsActivity.class,
                new Intent().putExtra("PARK_ID", "P1001")).setup().get();
        View hint = share.findViewById(R.id.combo_amount_str);
        TestSupport.waitFor(() -> hint.getVisibility() == View.VISIBLE);
        hint.performClick();
        clickDialog("确定");
        started(share, CarManageActivity.class.getName());

        // With the server down the list request fails and the app shows its network-error toast.
        // The server is restarted so that tearDown has one to stop.
        server.stop();
        openCars();
        TestSupport.waitFor(() -> "网络连接失败，请检查网络".equals(toast()));
        server = ParkServer.start();
    }

    @Test
    public void addPlateWithTheKeyboard() throws Exception {
        CarManageActivity cars = openCars();
        list(cars, 0);
        cars.findViewById(R.id.add).performClick();
        AddCarActivity add = open(cars, AddCarActivity.class);
        View submit = add.findViewById(R.id.next);
        // Selects the province cell, so the first typed key is a province and the letters follow
        // it.
        add.findViewById(R.id.provinceCell).performClick();
        type(add, "京");
        type(add, "A1234");
        // Six characters do not yet complete a plate, and the seventh enables submit.
        assertFalse(submit.isEnabled());
        type(add, "5");
        assertTrue(submit.isEnabled());
        submit.performClick();
        TestSupport.waitFor(add::isFinishing);
        assertEquals("车辆添加成功", toast());
        assertEquals("京A12345", kept().get("plateNumber").getAsString());
        // A seven-character plate is saved with colour "0". Compare colour "4" for the
        // eight-character plate below.
        assertEquals("0", kept().get("plateColor").getAsString());

        assertEquals("12345", text(list(openCars(), 1).getChildAt(0), R.id.tv_car_number));
    }

    @Test
    public void submitOnlyWhenThePlateIsComplete() throws Exception {
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        View submit = add.findViewById(R.id.next);
        // letters first, then the province: seven characters complete a plate
        type(add, "B6789D");
        // Letters typed before the province leave the first cell empty, so the plate is still
        // incomplete.
        assertFalse(submit.isEnabled());
        add.findViewById(R.id.provinceCell).performClick();
        type(add, "粤");
        assertTrue(submit.isEnabled());
        // an eighth character makes a new-energy plate, still complete
        add.findViewById(R.id.lastCell).performClick();
        type(add, "F");
        assertTrue(submit.isEnabled());
        assertEquals(View.VISIBLE, add.findViewById(R.id.newEnergyHint).getVisibility());
        // deleting one in the middle leaves it incomplete
        add.findViewById(R.id.cell4).performClick();
        // Deletes the character in cell4, leaving a gap. Typing 7 fills it again, and the saved
        // plate shows the full eight characters.
        press(add, "删除");
        assertFalse(submit.isEnabled());
        type(add, "7");
        assertTrue(submit.isEnabled());
        submit.performClick();
        TestSupport.waitFor(add::isFinishing);
        assertEquals("粤B6789DF", kept().get("plateNumber").getAsString());
        assertEquals("4", kept().get("plateColor").getAsString());
    }

    @Test
    public void threeCarsAtMost() throws Exception {
        register("京A12345", "0");
        register("京A22345", "0");
        CarManageActivity cars = openCars();
        list(cars, 2);
        assertEquals(View.VISIBLE, cars.findViewById(R.id.add).getVisibility());
        cars.findViewById(R.id.add).performClick();
        AddCarActivity add = open(cars, AddCarActivity.class);
        // The third car is bound behind the open add screen, so the server refuses the fourth. The
        // toast comes from the server's limit, and the screen stays open.
        register("京A32345", "0");
        add.findViewById(R.id.provinceCell).performClick();
        type(add, "京");
        type(add, "A42345");
        add.findViewById(R.id.next).performClick();
        TestSupport.waitFor(() -> "最多只能绑定3辆车".equals(toast()));
        assertFalse(add.isFinishing());
        // Still three cars on the server; the refused plate was not added.
        assertEquals(3, cars().size());
    }

    @Test
    public void removeAPlate() throws Exception {
        register("京A12345", "0");
        register("京A22345", "0");
        CarManageActivity cars = openCars();
        ListView list = list(cars, 2);
        // The row's iv_car_auth_icon opens a menu dialog. Its unbind item then opens a
        // confirmation dialog.
        list.getChildAt(0).findViewById(R.id.iv_car_auth_icon).performClick();
        clickDialog("解绑车辆");
        assertEquals("确定解绑该车辆吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        clickDialog("解绑");
        // Waits for the same ListView to reload with one row.
        list(cars, 1);
        assertEquals("22345", text(list.getChildAt(0), R.id.tv_car_number));
        assertEquals(1, cars().size());
    }

    /** A JPEG of a driving permit as the reader stand-in reads it: the fields as a grid of squares. */
    static void permitPhoto(File file, String fields) throws Exception {
        // A trailing NUL byte ends the fields. Each bit becomes a 20-pixel square, 32 per row. For
        // 10 bytes, 80 bits give 80 / 32 = 2, plus 2 makes 4 rows, so the image is 640 × 80 px.
        // Bits 64 to 79 fill the third row, and the fourth stays white.
        byte[] bytes = (fields + "\0").getBytes(StandardCharsets.UTF_8);
        int side = 20;
        Bitmap photo = Bitmap.createBitmap(32 * side, (bytes.length * 8 / 32 + 2) * side, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(photo);
        Paint dark = new Paint();
        dark.setColor(Color.BLACK);
        for (int bit = 0; bit < bytes.length * 8; bit++) {
            // Most significant bit first. Bit 0 is the top bit of byte 0, and bit 33 lands in
            // column 1 of row 1.
            if ((bytes[bit / 8] >> (7 - bit % 8) & 1) == 1) {
                canvas.drawRect(bit % 32 * side, bit / 32 * side, (bit % 32 + 1) * side, (bit / 32 + 1) * side, dark);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** From the list: the row's certify button opens AuthCarActivity for that car. */
    private AuthCarActivity openAuth() throws Exception {
        // The row's btn_unbind_car button opens certification for that car.
        register("京A12345", "0");
        CarManageActivity cars = openCars();
        list(cars, 1).getChildAt(0).findViewById(R.id.btn_unbind_car).performClick();
        AuthCarActivity auth = open(cars, AuthCarActivity.class);
        // The screen names the plate whose permit it expects.
        assertEquals("请上传车牌为 京A12345 的行驶证", text(auth.getWindow().getDecorView(), R.id.tv_plate));
        return auth;
    }

    @Test
    public void certifyWithThePermitFromTheCamera() throws Exception {
        AuthCarActivity auth = openAuth();
        auth.findViewById(R.id.upload).performClick();
        clickDialog("拍照");
        // The camera permission is asked for first. The test grants it and calls the result
        // callback itself, with request code 0 and a granted result.
        assertEquals(Manifest.permission.CAMERA, shadowOf(auth).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        auth.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = started(auth, MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo is written in the app's external pictures folder before the result arrives.
        // Its fields, split by "|", are plate, owner name, engine number, frame number and brand.
        permitPhoto(new File(auth.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "plate.jpg"), "京A12345|张三|E123456|LFV2A21K|大众牌");
        // No data intent is given, as when the camera writes straight to a file.
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        Intent toEdit = started(auth, AuthCarEditActivity.class.getName());
        AuthCarEditActivity edit = Robolectric.buildActivity(AuthCarEditActivity.class, toEdit).setup().get();
        assertEquals("张三", text(edit.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("E123456", text(edit.getWindow().getDecorView(), R.id.tv_engine));
        assertEquals("大众牌", text(edit.getWindow().getDecorView(), R.id.tv_brand));

        // edit mode: the owner's name is corrected, then the labels take it
        edit.findViewById(R.id.right_image).performClick();
        ((TextView) edit.findViewById(R.id.et_name)).setText("张三丰");
        edit.findViewById(R.id.right_text).performClick();
        assertEquals("张三丰", text(edit.getWindow().getDecorView(), R.id.tv_name));
        assertTrue(edit.findViewById(R.id.submit).isEnabled());
        edit.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(edit::isFinishing);
        assertEquals("认证成功", toast());
        JsonObject car = kept();
        assertEquals("1", car.get("authStatus").getAsString());
        assertEquals("张三丰", car.get("name").getAsString());
        assertEquals("E123456", car.get("engineNo").getAsString());
        assertEquals("LFV2A21K", car.get("carFrameNo").getAsString());
        assertEquals("大众牌", car.get("brandModel").getAsString());
        assertTrue(car.get("imgUrl").getAsString().contains("permitImage"));
        // Hands the edit screen's result back to the certification screen, which then finishes.
        shadowOf(auth).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void engineNumberOfSixAndAllFiveFields() throws Exception {
        AuthCarActivity auth = openAuth();
        auth.findViewById(R.id.upload).performClick();
        clickDialog("从相册选择");
        Intent gallery = started(auth, Intent.ACTION_PICK);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "permit.jpg");
        permitPhoto(photo, "京A12345|张三|E1234|LFV2A21K|大众牌");
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Makes the content resolver return the photo's bytes for the picked content URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        shadowOf(auth).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        AuthCarEditActivity edit = open(auth, AuthCarEditActivity.class);

        // the permit's five-character engine number is refused on submit and in edit mode
        edit.findViewById(R.id.submit).performClick();
        // The permit's engine number has five characters, below the six required.
        assertEquals("发动机号不能小于6位", toast());
        edit.findViewById(R.id.right_image).performClick();
        ((TextView) edit.findViewById(R.id.et_engine)).setText(" 12345 ");
        // Clears the last toast, so the next assertion sees only a new one.
        ShadowToast.reset();
        edit.findViewById(R.id.right_text).performClick();
        // " 12345 " is seven characters with its spaces, yet it is still refused, so the check
        // counts the trimmed value.
        assertEquals("发动机号不能小于6位", toast());
        // A refused edit keeps edit mode open.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.right_text).getVisibility());

        // six characters pass, but an emptied field leaves submit off
        Thread.sleep(2100);
        ((TextView) edit.findViewById(R.id.et_engine)).setText("123456");
        ((TextView) edit.findViewById(R.id.et_brand)).setText("");
        edit.findViewById(R.id.right_text).performClick();
        // Six characters pass and edit mode closes.
        assertEquals(View.GONE, edit.findViewById(R.id.right_text).getVisibility());
        assertEquals("123456", text(edit.getWindow().getDecorView(), R.id.tv_engine));
        // The brand was emptied, so submit stays disabled.
        assertFalse(edit.findViewById(R.id.submit).isEnabled());
        // Nothing was submitted, so the car is still uncertified.
        assertEquals("0", kept().get("authStatus").getAsString());
    }
}
