/*
 * Robolectric tests that drive the declaration of a parking space against a stub park server. Each
 * test starts the server and logs in a fresh user in setUp, and stops the server in tearDown. The
 * helpers chain into one another: searchAndPick reaches a lot's next screen, ownerCheck submits a
 * plate there, phoneCheck sends a code to BOUND_PHONE, and propertyForm fails that code three
 * times to land on the property form. The tests then fill the place or property forms with photos
 * and check both the screens and the strategy records kept in the server's store.
 */
package cn.lorrodex.park.mypark;

import static cn.lorrodex.park.mypark.MyParkSteps.afterThrottle;
import static cn.lorrodex.park.mypark.MyParkSteps.choose;
import static cn.lorrodex.park.mypark.MyParkSteps.photo;
import static cn.lorrodex.park.mypark.MyParkSteps.pick;
import static cn.lorrodex.park.mypark.MyParkSteps.rows;
import static cn.lorrodex.park.mypark.MyParkSteps.toast;
import static cn.lorrodex.park.mypark.MyParkSteps.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.mvp.view.activity.menu.mypark.MyParkPhoneCheckActivity;
import cn.lorrodex.park.mvp.view.activity.menu.mypark.NonactivatedParkActivity;
import cn.lorrodex.park.mvp.view.activity.menu.mypark.OwnerCertificationActivity;
import cn.lorrodex.park.mvp.view.activity.menu.mypark.PlaceInfoActivity;
import cn.lorrodex.park.mvp.view.activity.menu.mypark.PlaceInfoByPropertyActivity;
import cn.lorrodex.park.mvp.view.activity.menu.mypark.ShareSettingActivity;
import stubserver.ParkServer;
import stubserver.Store;

/** Issue 12: proving and declaring my space (owner check, phone check, place photos, property papers), a lot that doesn't share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeclareSpaceTest {
    /**
     * Typed on the phone check and used to look up the code the store sent to it; the screen shows
     * it masked as 139****0001, the first of the plate's two phones.
     */
    private static final String BOUND_PHONE = "13912340001";
    private ParkServer server;
    private Store store;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = ParkServer.start();
        // The store gives direct access to the server's records (sent codes, strategies,
        // counters), so assertions can check what was saved without going through the app.
        store = server.store();
        // Set up again before every test, so each test gets its own server, store and logged-in
        // user 13800000012.
        user = TestSupport.login(RuntimeEnvironment.getApplication(), server, "13800000012");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home's drawer, my park, add: the lots matching the text; the row clicked opens its next screen. */
    private static Activity searchAndPick(String typed, int row, int count) {
        // The entry id picks the drawer item of home; openMyPark answers the my-park screen.
        Activity park = MyParkSteps.openMyPark(R.id.user_center_my_park_layout_id);
        park.findViewById(R.id.text_add_park).performClick();
        Activity search = TestSupport.next(park);
        ((EditText) search.findViewById(R.id.edit_search_input)).setText(typed);
        ListView list = search.findViewById(R.id.list_search_result);
        // rows waits until the adapter holds exactly count rows and binds them fresh; the chosen
        // row is clicked with row as both its position and its id.
        list.performItemClick(rows(search, R.id.list_search_result, count)[row], row, row);
        return TestSupport.next(search);
    }

    /** Submits the plate on the owner check of 市民中心停车场; answers the screen that opens. */
    private static Activity ownerCheck(Activity owner, String plate) {
        ((EditText) owner.findViewById(R.id.edit_plate_number)).setText(plate);
        owner.findViewById(R.id.button_submit).performClick();
        // The plate check answers asynchronously, so this waits until a screen has been started
        // before next takes it.
        TestSupport.waitFor(() -> shadowOf(owner).peekNextStartedActivity() != null);
        return TestSupport.next(owner);
    }

    /** The phone check of 粤B66666, the code sent to its first phone. */
    private static MyParkPhoneCheckActivity phoneCheck() {
        // The search 市民中心 yields one row. Plate 粤B66666 has bound phones, so the owner check opens
        // the phone check; if it did not, this cast would throw.
        MyParkPhoneCheckActivity check = (MyParkPhoneCheckActivity) ownerCheck(searchAndPick("市民中心", 0, 1), "粤B66666");
        ((EditText) check.findViewById(R.id.edit_phone)).setText(BOUND_PHONE);
        check.findViewById(R.id.button_send_captcha).performClick();
        // The captcha_has_send toast marks the code request as done, so the store holds the code
        // for BOUND_PHONE by the time callers read it.
        TestSupport.waitFor(() -> check.getString(R.string.captcha_has_send).equals(toast()));
        return check;
    }

    /** Three wrong codes on the phone check lead to the property form. */
    private PlaceInfoByPropertyActivity propertyForm() {
        MyParkPhoneCheckActivity check = phoneCheck();
        // Chooses a code that cannot match the real one: "0000" unless the sent code is "0000", in
        // which case "1111". For example, a sent code of 4821 gives "0000".
        String wrong = "0000".equals(store.spaceCodeFor(BOUND_PHONE)) ? "1111" : "0000";
        ((EditText) check.findViewById(R.id.edit_captcha)).setText(wrong);
        // Runs at most three times and stops early once a screen has started.
        for (int i = 0; i < 3 && shadowOf(check).peekNextStartedActivity() == null; i++) {
            // Clears earlier toasts so toast() reports only this click's result.
            ShadowToast.reset();
            check.findViewById(R.id.button_verify).performClick();
            TestSupport.waitFor(() -> toast() != null || shadowOf(check).peekNextStartedActivity() != null);
            // The first two failures (i = 0, 1) toast 验证码错误. The third (i = 2) shows no toast and
            // opens the property form instead, so toast() answers null.
            assertEquals(i < 2 ? "验证码错误" : null, toast());
        }
        PlaceInfoByPropertyActivity form = (PlaceInfoByPropertyActivity) TestSupport.next(check);
        // The lot name loads asynchronously, and callers read the form only after it appears.
        TestSupport.waitFor(() -> "市民中心停车场".equals(text(form, R.id.text_parking_lot)));
        return form;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Answers the stored strategy with its photo array removed, so field assertions can read it;
     * the photos are checked separately through images.
     */
    private JsonObject strategy(String no) {
        JsonObject strategy = store.strategy(no);
        strategy.remove("shareLotSpaceImgs");
        return strategy;
    }

    private String images(String no) {
        StringBuilder kinds = new StringBuilder();
        // Each photo becomes imgType followed by sortNo, for example PARKING_SPACE_IMG with sortNo
        // 0 gives PARKING_SPACE_IMG0. The tokens are space-separated, and trim drops the last
        // space.
        store.strategy(no).getAsJsonArray("shareLotSpaceImgs").forEach(i -> kinds.append(i.getAsJsonObject().get("imgType").getAsString())
                .append(i.getAsJsonObject().get("sortNo").getAsString()).append(' '));
        return kinds.toString().trim();
    }

    @Test
    public void ownerCheckSendsBoundPlatesToThePhoneCheck() {
        Activity owner = searchAndPick("市民中心", 0, 1);
        assertEquals(OwnerCertificationActivity.class, owner.getClass());
        // Submitting with no plate only toasts toast_input_plate_number and stays on the owner
        // check.
        owner.findViewById(R.id.button_submit).performClick();
        assertEquals(owner.getString(R.string.toast_input_plate_number), toast());

        // A plate that no space is bound to declares at once, without a phone.
        Activity place = ownerCheck(owner, "粤B12345");
        assertEquals(PlaceInfoActivity.class, place.getClass());
        // No AUTH_PHONE extra is set for an unbound plate, so the concatenation shows it as
        // "null".
        assertEquals("P1001 粤B12345 null", place.getIntent().getStringExtra("PARK_ID") + " "
                + place.getIntent().getStringExtra("PLATE_NUMBER") + " " + place.getIntent().getStringExtra("AUTH_PHONE"));

        // The same owner screen is reused for a second plate after the first check.
        Activity check = ownerCheck(owner, "粤B66666");
        assertEquals(MyParkPhoneCheckActivity.class, check.getClass());
        assertEquals("车位绑定的手机号：139****0001、139****0002", text(check, R.id.text_bound_phones));
    }

    @Test
    public void phoneCheckPassedDeclaresWithThePhone() {
        MyParkPhoneCheckActivity check = phoneCheck();
        TextView send = check.findViewById(R.id.button_send_captcha);
        // Once a code is sent, the send button is disabled and shows a countdown ending in "s".
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("s"));
        String code = store.spaceCodeFor(BOUND_PHONE);
        assertEquals(4, code.length());

        EditText captcha = check.findViewById(R.id.edit_captcha);
        captcha.setText(code.substring(0, 3));
        // Verify stays disabled with three characters and is enabled only at the full four.
        assertFalse(check.findViewById(R.id.button_verify).isEnabled());
        captcha.setText(code);
        assertTrue(check.findViewById(R.id.button_verify).isEnabled());
        check.findViewById(R.id.button_verify).performClick();
        TestSupport.waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        Activity place = TestSupport.next(check);
        assertEquals(PlaceInfoActivity.class, place.getClass());
        // A passed phone check carries the verified phone on to the place form as AUTH_PHONE.
        assertEquals("粤B66666 " + BOUND_PHONE, place.getIntent().getStringExtra("PLATE_NUMBER") + " " + place.getIntent().getStringExtra("AUTH_PHONE"));
    }

    @Test
    public void wrongPhoneCodeThreeTimesLeadsToPropertyPapers() {
        // The property form keeps the lot's number, P1001, as PARK_ID.
        assertEquals("P1001", propertyForm().getIntent().getStringExtra("PARK_ID"));
    }

    @Test
    public void declaresWithPlacePhotosThenSetsTheShare() {
        PlaceInfoActivity place = (PlaceInfoActivity) ownerCheck(searchAndPick("市民中心", 0, 1), "粤B12345");
        TestSupport.waitFor(() -> "市民中心停车场".equals(text(place, R.id.text_parking_lot)));
        // The place form opens on floor B1 and region A区 until the pickers change them.
        assertEquals("B1 A区", text(place, R.id.text_place_info_floor) + " " + text(place, R.id.text_place_info_region));
        place.findViewById(R.id.text_place_info_floor).performClick();
        // pick waits for the SELECT_FLOOR picker, turns its wheel to B2 and confirms.
        pick(place, "SELECT_FLOOR", "B2");
        place.findViewById(R.id.text_place_info_region).performClick();
        pick(place, "SELECT_AREA", "C区");
        ((EditText) place.findViewById(R.id.edit_place_info_plate_number)).setText("B2-C-101");
        ((RadioButton) place.findViewById(R.id.radio_tenant)).setChecked(true);
        // Two readable photos fill the first two slots of the upload screen.
        upload(place, place.findViewById(R.id.image_place_info_photo), photo(true), photo(true));
        assertTrue(place.findViewById(R.id.button_submit).isEnabled());

        place.findViewById(R.id.button_submit).performClick();
        TestSupport.waitFor(() -> shadowOf(place).peekNextStartedActivity() != null);
        assertEquals(place.getString(R.string.toast_submit_place_info), toast());
        ShareSettingActivity setting = (ShareSettingActivity) TestSupport.next(place);
        // The place-info route opens the share setting with FROM_TYPE 666; the property route uses
        // 555.
        assertEquals(666, setting.getIntent().getIntExtra("FROM_TYPE", 0));
        String no = setting.getIntent().getStringExtra("STRATEGY_NO");
        JsonObject kept = strategy(no);
        // The record keeps the picked floor, region and space, the plate, the AUDITING state and
        // the logged-in user's id.
        assertEquals("P1001 B2 C区 B2-C-101 粤B12345 AUDITING " + user.getUserId(), String.join(" ", kept.get("parkingLotNo").getAsString(),
                kept.get("floor").getAsString(), kept.get("regionName").getAsString(), kept.get("parkingSpaceName").getAsString(),
                kept.get("plateNumber").getAsString(), kept.get("auditState").getAsString(), kept.get("userNo").getAsString()));
        assertEquals("1 0", kept.get("isLimithigh").getAsString() + " " + kept.get("isSolid").getAsString());
        // The two place photos are stored with sortNo 0 and 1.
        assertEquals("PARKING_SPACE_IMG0 PARKING_SPACE_IMG1", images(no));

        // The share setting saves a new window for it (addStrategyInfo); its OK closes the declaration too.
        TestSupport.waitFor(() -> setting.findViewById(R.id.tv_start_time).isEnabled());
        ((CheckBox) setting.findViewById(R.id.allDayCheckBox)).setChecked(true);
        ((EditText) setting.findViewById(R.id.et_parking_slot_rental_charges)).setText("6");
        // Confirming with all day checked and price 6 stores the window 00:00:00 to 00:00:00 and
        // the unit price 6.00.
        setting.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(setting::isFinishing);
        assertEquals("00:00:00 00:00:00 6.00", store.strategy(no).get("startTime").getAsString() + " "
                + store.strategy(no).get("endTime").getAsString() + " " + store.strategy(no).get("unitPrice").getAsString());
        // Robolectric does not pass results between activities, so the share setting's result is
        // fed to the place form by hand; the form then finishes with RESULT_OK.
        shadowOf(place).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertTrue(place.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(place).getResultCode());
    }

    @Test
    public void placeInfoSubmitRules() throws Exception {
        PlaceInfoActivity place = (PlaceInfoActivity) ownerCheck(searchAndPick("市民中心", 0, 1), "粤B12345");
        TestSupport.waitFor(() -> "市民中心停车场".equals(text(place, R.id.text_parking_lot)));
        View submit = place.findViewById(R.id.button_submit);
        EditText space = place.findViewById(R.id.edit_place_info_plate_number);
        space.setText("B1-A-110");
        // A space name alone does not enable submit.
        assertFalse(submit.isEnabled());
        upload(place, place.findViewById(R.id.image_place_info_photo), photo(true));
        // One photo is not enough either.
        assertFalse(submit.isEnabled());
        // Within 2 s a second click on the photo is ignored, so the test waits before opening the
        // upload screen again.
        afterThrottle();
        // null keeps slot one as it is, and an unreadable image fills slot two. Submit enables on
        // two photos even though one cannot be decoded.
        upload(place, place.findViewById(R.id.image_place_info_photo), null, photo(false));
        assertTrue(submit.isEnabled());
        space.setText("");
        // Clearing the space name disables submit again.
        assertFalse(submit.isEnabled());
        space.setText("B1-A-110");
        assertTrue(submit.isEnabled());

        // A photo that can't be read stops the declaration before anything is sent.
        submit.performClick();
        TestSupport.waitFor(() -> toast() != null);
        // The unreadable place photo is caught on submit with error_place_cant_fetch.
        assertEquals(place.getString(R.string.error_place_cant_fetch), toast());
        assertNull(shadowOf(place).peekNextStartedActivity());
        // The user's strategy list on the server is empty, so no declaration reached it.
        assertEquals(0, TestSupport.call(MyParkSteps.PERSON + "getStrategyList?userNo=" + user.getUserId(), null).getAsJsonArray("data").size());
    }

    @Test
    public void declaresWithPropertyPapers() {
        PlaceInfoByPropertyActivity form = propertyForm();
        ((EditText) form.findViewById(R.id.edit_place_info_plate_number)).setText("B1-A-120");
        ((RadioButton) form.findViewById(R.id.radio_auth)).setChecked(true);
        // Choosing radio_auth shows the end-date row.
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_date).getVisibility());
        form.findViewById(R.id.text_date).performClick();
        // Idling the main looper commits the AUTH_DATE dialog fragment so it can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("AUTH_DATE")).requireView().findViewById(R.id.tv_confirm).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Confirming without turning the wheels gives today's date, formatted yyyy-MM-dd.
        assertEquals(today, text(form, R.id.text_date));
        // photo1 is the contract slot, photo2 the ID card slot and photo the place slot; each gets
        // two readable images.
        upload(form, form.findViewById(R.id.image_place_info_photo1), photo(true), photo(true));
        upload(form, form.findViewById(R.id.image_place_info_photo2), photo(true), photo(true));
        upload(form, form.findViewById(R.id.image_place_info_photo), photo(true), photo(true));
        assertTrue(form.findViewById(R.id.button_submit_by_property).isEnabled());

        form.findViewById(R.id.button_submit_by_property).performClick();
        TestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        ShareSettingActivity setting = (ShareSettingActivity) TestSupport.next(form);
        assertEquals(555, setting.getIntent().getIntExtra("FROM_TYPE", 0));
        // On the property route the share setting shows pricingcancel.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.pricingcancel).getVisibility());
        String no = setting.getIntent().getStringExtra("STRATEGY_NO");
        JsonObject kept = strategy(no);
        // Choosing radio_auth is stored as personBelong 2, and the confirmed date as
        // spaceExpiryDate.
        assertEquals("P1001 B1 A区 B1-A-120 2 " + today + " AUDITING", String.join(" ", kept.get("parkingLotNo").getAsString(),
                kept.get("floor").getAsString(), kept.get("regionName").getAsString(), kept.get("parkingSpaceName").getAsString(),
                kept.get("personBelong").getAsString(), kept.get("spaceExpiryDate").getAsString(), kept.get("auditState").getAsString()));
        // sortNo counts 0 to 5 across all kinds, in the order contract, ID front, ID reverse, then
        // place.
        assertEquals("CONTRACT_IMG0 CONTRACT_IMG1 IDCARD_FRONT_IMG2 IDCARD_REVERSE_IMG3 PARKING_SPACE_IMG4 PARKING_SPACE_IMG5", images(no));
    }

    @Test
    public void propertySubmitRulesAndPhotoErrors() throws Exception {
        PlaceInfoByPropertyActivity form = propertyForm();
        View submit = form.findViewById(R.id.button_submit_by_property);
        View contract = form.findViewById(R.id.image_place_info_photo1), card = form.findViewById(R.id.image_place_info_photo2),
                places = form.findViewById(R.id.image_place_info_photo);
        ((EditText) form.findViewById(R.id.edit_place_info_plate_number)).setText("B1-A-121");
        // An unreadable contract photo still counts toward enabling submit.
        upload(form, contract, photo(false));
        upload(form, places, photo(true), photo(true));
        upload(form, card, photo(true));
        // With a single ID card image, submit stays disabled.
        assertFalse(submit.isEnabled()); // one side of the ID card
        afterThrottle();
        // The throttle is waited out, slot one of the card is kept, and slot two is filled; submit
        // then enables.
        upload(form, card, null, photo(true));
        assertTrue(submit.isEnabled());
        ((RadioButton) form.findViewById(R.id.radio_auth)).setChecked(true);
        assertFalse(submit.isEnabled()); // authorized: the end date is needed
        ((RadioButton) form.findViewById(R.id.radio_cancel_auth)).setChecked(true);
        // Cancelling the authorization drops the need for an end date.
        assertTrue(submit.isEnabled());

        // Each kind of photo that can't be read stops the submission with its own message.
        String[] errors = {form.getString(R.string.error_license_cant_fetch), form.getString(R.string.error_card_cant_fetch),
                form.getString(R.string.error_place_cant_fetch)};
        // Each round leaves exactly one kind unreadable. Round 0 leaves the contract unreadable
        // and gets the license error. Round 1 fixes the contract and breaks the card's first slot,
        // giving the card error. Round 2 fixes the card and breaks the second place slot, giving
        // the place error. Each expected toast is matched to its round.
        for (int i = 0; i < 3; i++) {
            if (i == 1) upload(form, contract, photo(true));
            if (i == 1) upload(form, card, photo(false));
            if (i == 2) upload(form, card, photo(true));
            if (i == 2) upload(form, places, null, photo(false));
            // Old toasts are cleared so each round waits for its own message.
            ShadowToast.reset();
            submit.performClick();
            TestSupport.waitFor(() -> toast() != null);
            assertEquals(errors[i], toast());
            // Waiting out the throttle lets the next round's photo and submit clicks register.
            afterThrottle();
        }
        // No round opened a screen or sent a declaration.
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertEquals(0, TestSupport.call(MyParkSteps.PERSON + "getStrategyList?userNo=" + user.getUserId(), null).getAsJsonArray("data").size());
    }

    /** An upload screen recreated while the gallery is open files the pick under its slot and keeps the earlier one. */
    @Test
    public void uploadScreensRecreatedDuringAPickKeepSlotAndPhotos() throws Exception {
        PlaceInfoByPropertyActivity form = propertyForm();
        // The place slot and the contract slot are each checked in turn.
        for (int photo : new int[]{R.id.image_place_info_photo, R.id.image_place_info_photo1}) {
            form.findViewById(photo).performClick();
            // getNextStartedActivity takes the intent off the queue, so later peeks see only newer
            // starts.
            Intent start = shadowOf(form).getNextStartedActivity();
            // The upload screen is built by hand from the started intent, so its controller can
            // recreate it.
            @SuppressWarnings("unchecked")
            ActivityController<Activity> upload = Robolectric.buildActivity((Class<Activity>) Class.forName(start.getComponent().getClassName()), start).setup();
            Uri first = choose(upload.get(), R.id.iv_let_set_contract1, photo(true));
            // The first pick is delivered the normal way, filling slot one.
            shadowOf(upload.get()).receiveResult(shadowOf(upload.get()).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(first));
            Uri second = choose(upload.get(), R.id.iv_let_set_contract2, photo(true));
            upload.recreate();
            // The second pick arrives only after recreation, so it is handed straight to the new
            // instance with request code 323.
            shadowOf(upload.get()).callOnActivityResult(323, Activity.RESULT_OK, new Intent().setData(second));
            upload.get().findViewById(R.id.backBtn).performClick();
            Intent result = shadowOf(upload.get()).getResultIntent();
            // Back hands over both slots: the photo picked before recreation and the one delivered
            // after it.
            assertNotNull(result.getSerializableExtra("PHOTO_1"));
            assertNotNull(result.getSerializableExtra("PHOTO_2"));
        }
    }

    @Test
    public void lotThatDoesNotShareIsCounted() {
        Activity next = searchAndPick("中心书城", 0, 1);
        // A lot that does not share opens NonactivatedParkActivity instead of the owner check.
        assertEquals(NonactivatedParkActivity.class, next.getClass());
        // Opening it bumps the store's non-share counter for P1004 to 1.
        TestSupport.waitFor(() -> store.nonShareCheckNum("P1004") == 1);
        next.findViewById(R.id.button_submit).performClick();
        // Its submit button only closes the screen.
        assertTrue(next.isFinishing());
    }
}
