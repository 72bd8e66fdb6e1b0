/*
 * Tests HomeActivity's map and the screens it opens against the server's seeded parks. Each test
 * has a logged-in user, location and storage permissions granted, and a GPS fix at LAT/LON. home()
 * waits until the count label, marquee and district all show loaded values, and settle() then lets
 * late answers land. touch() sends raw down and up events to the map view to tap or drag it.
 * Screens started from home are built from the intents it starts, with results fed back by hand
 * through receiveResult.
 */
package cn.lorrodex.park.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.application.ParkApplication;
import cn.lorrodex.park.entity.SearchAddress;
import cn.lorrodex.park.mvp.view.activity.home.AroundParkActivity;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.mvp.view.activity.home.ParkDetailsActivity;
import cn.lorrodex.park.mvp.view.activity.home.SearchAddressActivity;
import cn.lorrodex.park.mvp.view.activity.menu.carmanage.CarManageActivity;
import cn.lorrodex.park.mvp.view.activity.menu.invoice.InvoiceActivity;
import cn.lorrodex.park.mvp.view.activity.menu.mypark.MyParkActivity;
import cn.lorrodex.park.mvp.view.activity.menu.myrecord.MyRecordActivity;
import cn.lorrodex.park.mvp.view.activity.menu.mywallet.MyWalletActivity;
import cn.lorrodex.park.mvp.view.activity.menu.setting.SettingActivity;
import cn.lorrodex.park.util.PreferenceUtils;
import stubserver.ParkServer;

/** Issue 4: the home map's nearby parks, address search, the nearby list, park details, navigation, drawer and buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest {
    /** The civic centre car park (P1001) in Futian; the seed's parks P1001-P1005 are within 5 km, P2001 is in Nanshan. */
    static final double LAT = 22.5431, LON = 114.0579;
    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = ParkServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // A stored user lets home open logged in. The permissions are granted up front, so no
        // request dialogs appear.
        TestSupport.login(app, server, "13800000041");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LON);
        fix.setAccuracy(8);
        // Stamped with the current wall clock and elapsed clock, so the fix is fresh.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locate(fix);
    }

    /** The device's fix; the app-wide last position (which outlives a test here) starts there too. */
    static void locate(Location fix) {
        // The static position is set directly because its value from an earlier test would
        // otherwise remain.
        ParkApplication.latitude = fix.getLatitude();
        ParkApplication.longitude = fix.getLongitude();
        // Hands the fix to the location service, for its listeners and its last known location.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home with the device's fix delivered and its parks and marquee shown. */
    static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Loaded means the count label shows five parks, the seeded count near the fix, and the
        // marquee and district are filled.
        TestSupport.waitFor(() -> text(home, R.id.account_balance).equals(count(home, 5)) && !text(home, R.id.park_info2).isEmpty()
                && !text(home, R.id.bind_car_number).isEmpty());
        settle();
        return home;
    }

    /** Lets the answers still on their way (the first resume, fix and map moves each ask) arrive. */
    static void settle() {
        try {
            // 300 ms of real time lets work on background threads finish before the main looper
            // runs the replies.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String count(Context context, int parks) {
        // Formats the count with the app's own string resource, so checks do not depend on its
        // wording.
        return context.getString(R.string.account_balance_with_unit, String.valueOf(parks));
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView().findViewById(R.id.text));
    }

    /** The info window that the map shows, a child of the MapView. */
    static View infoWindow(HomeActivity home) {
        ViewGroup map = home.findViewById(R.id.map_view);
        // The map view has no children unless an info window is open. The last child is the window
        // added most recently.
        return map.getChildCount() == 0 ? null : map.getChildAt(map.getChildCount() - 1);
    }

    /** A finger drag on the map by (dx, dy) pixels, or a tap where both are 0. */
    static void touch(HomeActivity home, float dx, float dy) {
        View map = home.findViewById(R.id.map_view);
        // Starts at the map's centre, and the up event comes 100 ms later at the offset point. An
        // offset of zero gives a tap on the same spot.
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Pans from the Futian fix to the Nanshan science park (zoom 17: 2 m a pixel). */
    static void panToNanshan(HomeActivity home) {
        // 111320 m per degree of latitude, times cos(latitude) for longitude, divided by 2 m per
        // pixel. For longitude, 0.1123° × 111320 × 0.9236 gives about 11546 m, so about 5773 px to
        // the right. For latitude, −0.0098° × 111320 gives about −1091 m, so about −545 px.
        touch(home, (float) ((LON - 113.9456) * 111320 * Math.cos(Math.toRadians(LAT)) / 2), (float) ((22.5333 - LAT) * 111320 / 2));
    }

    static List<String> rows(ListView list, int id) {
        // Creates the row views first. Rows without the given id, such as headers and footers, are
        // skipped.
        shadowOf(list).populateItems();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(id) != null) names.add(text(row.findViewById(id)));
        }
        return names;
    }

    static void confirm() {
        // Presses the ok button of the dialog shown last.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    static String dialogMessage() {
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.message));
    }

    @Test
    public void theFixCentresTheMapAndShowsNearbyParksMarqueeAndDistrictAndPanningReloadsThem() {
        HomeActivity home = home();
        assertEquals(LAT, ParkApplication.latitude, 1e-9);
        assertEquals(LON, ParkApplication.longitude, 1e-9);
        // The marquee counts parks, free spaces and shared spaces around the fix.
        assertEquals("附近有5个停车场，375个空闲车位，4个共享车位可预约", text(home, R.id.park_info2));
        assertEquals("福田区", text(home, R.id.bind_car_number));
        assertEquals("深圳市", text(home, R.id.address));
        // the recommended parks open their window on load; the last one stays
        assertEquals("中心书城地面停车场", text(infoWindow(home).findViewById(R.id.txt_lot_name)));

        panToNanshan(home);
        // After the pan one park, in another district, is in range.
        TestSupport.waitFor(() -> text(home, R.id.account_balance).equals(count(home, 1)) && text(home, R.id.bind_car_number).equals("南山区"));
        settle();
        assertEquals("附近有1个停车场，120个空闲车位", text(home, R.id.park_info2));
        // Reloading the map closes the open window.
        assertNull(infoWindow(home));
        // the avatar brings the map back to the device's position
        home.findViewById(R.id.user).performClick();
        TestSupport.waitFor(() -> text(home, R.id.account_balance).equals(count(home, 5)) && text(home, R.id.bind_car_number).equals("福田区"));

        // a tap on the centre marker opens its window (until the reload that the recentring asks for redraws the map)
        touch(home, 0, 0);
        assertEquals("市民中心停车场", text(infoWindow(home).findViewById(R.id.txt_lot_name)));
        // The centre marker is at the fix itself, hence 0m.
        assertEquals("0m", text(infoWindow(home).findViewById(R.id.txt_distance)));
    }

    @Test
    public void theNearbyModeAndTheListSortedByDistancePriceAndFreeSpaces() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.account_balance).performClick();
        AroundParkActivity byDistance = (AroundParkActivity) TestSupport.next(home);
        ListView list = byDistance.findViewById(R.id.list_view);
        // The list opens sorted by distance, nearest first.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals(List.of("市民中心停车场", "中心书城地面停车场", "福田站P+R停车场", "会展中心停车场", "岗厦北停车场"), rows(list, R.id.park_name));
        assertEquals("福田区 附近", text(byDistance, R.id.find_address));
        // order_by_map changes the sort. The expected order below is the one the seed data gives.
        byDistance.findViewById(R.id.order_by_map).performClick();
        TestSupport.waitFor(() -> rows(list, R.id.park_name).get(0).equals("会展中心停车场"));
        assertEquals(List.of("会展中心停车场", "市民中心停车场", "中心书城地面停车场", "岗厦北停车场", "福田站P+R停车场"), rows(list, R.id.park_name));

        // the nearby mode: the check box reloads the map, and the list then opens sorted by price
        home.findViewById(R.id.auto_pay).performClick();
        Thread.sleep(2100); // the count label takes one tap in 2 s
        home.findViewById(R.id.account_balance).performClick();
        AroundParkActivity byPrice = (AroundParkActivity) TestSupport.next(home);
        // After the nearby-mode check box, the list opens with price sorting already chosen.
        assertTrue(((android.widget.RadioButton) byPrice.findViewById(R.id.order_by_price)).isChecked());
        ListView prices = byPrice.findViewById(R.id.list_view);
        TestSupport.waitFor(() -> prices.getAdapter().getCount() == 5);
        // The cheapest rows come first, with equal prices next to each other.
        assertEquals(List.of("5.00元/小时", "5.00元/小时", "6.00元/小时", "6.00元/小时", "8.00元/小时"), rows(prices, R.id.reserve_price));

        // a row opens the park's details (no reserve for a park that shares no space); its navigation icon asks first
        shadowOf(prices).performItemClick(0);
        ParkDetailsActivity cheapest = (ParkDetailsActivity) TestSupport.next(byPrice);
        TestSupport.waitFor(() -> text(cheapest, R.id.name).equals("福田站P+R停车场"));
        // This park shares no space, so its reserve button is hidden.
        assertEquals(View.GONE, cheapest.findViewById(R.id.reserve).getVisibility());
        prices.getChildAt(0).findViewById(R.id.navigation_icon).performClick();
        // The row's navigation icon asks for confirmation before anything starts.
        assertEquals(byPrice.getString(R.string.message_navigation_confirm), dialogMessage());
    }

    @Test
    public void anEmptyAreaShowsNoParksAndAnEmptyList() {
        Location far = new Location(LocationManager.GPS_PROVIDER);
        far.setLatitude(30.6741);
        far.setLongitude(104.0622);
        far.setTime(System.currentTimeMillis());
        // A position far from every seeded park. home() cannot be used here because it waits for
        // five parks.
        locate(far);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> text(home, R.id.account_balance).equals(count(home, 0)) && text(home, R.id.bind_car_number).equals("青羊区"));
        settle();
        assertEquals("附近有0个停车场", text(home, R.id.park_info2));
        home.findViewById(R.id.account_balance).performClick();
        AroundParkActivity around = (AroundParkActivity) TestSupport.next(home);
        ListView list = around.findViewById(R.id.list_view);
        // With no parks the list shows its empty view.
        TestSupport.waitFor(() -> list.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void searchingAnAddressListsSuggestionsKeepsHistoryAndMovesTheMap() {
        HomeActivity home = home();
        home.findViewById(R.id.bind_car_number).performClick();
        // peek leaves the for-result request queued so its intent can carry the result back later.
        // next then takes it.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        SearchAddressActivity search = (SearchAddressActivity) TestSupport.next(home);
        assertEquals("深圳市", request.getStringExtra("city"));
        ListView list = search.findViewById(R.id.records);
        View clear = search.findViewById(R.id.clear_all_history);
        assertEquals(View.GONE, clear.getVisibility());
        EditText input = search.findViewById(R.id.input_park_name);
        // Suggestions match the typed text against seeded places. "中心" finds three, and an unknown
        // word finds none.
        input.setText("中心");
        TestSupport.waitFor(() -> rows(list, R.id.name).size() == 3);
        assertEquals(List.of("市民中心", "会展中心", "中心书城"), rows(list, R.id.name));
        input.setText("火星");
        TestSupport.waitFor(() -> rows(list, R.id.name).isEmpty());

        // picking one returns its coordinates, and home moves there
        input.setText("科技园");
        TestSupport.waitFor(() -> rows(list, R.id.name).size() == 1);
        shadowOf(list).performItemClick(0);
        assertTrue(search.isFinishing());
        // Routes the search screen's result into home's onActivityResult. The map moves there and
        // reloads one park.
        shadowOf(home).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        TestSupport.waitFor(() -> text(home, R.id.account_balance).equals(count(home, 1)) && text(home, R.id.bind_car_number).equals("南山区"));

        // history: newest first, a repeated pick moves up without a copy, an empty box shows it, clear empties it
        for (String place : new String[]{"会展中心", "福田站", "会展中心"}) {
            // Each new search screen is built from the same request, and each pick is added to the
            // history.
            SearchAddressActivity again = Robolectric.buildActivity(SearchAddressActivity.class, request).setup().get();
            ((EditText) again.findViewById(R.id.input_park_name)).setText(place);
            ListView found = again.findViewById(R.id.records);
            TestSupport.waitFor(() -> rows(found, R.id.name).equals(List.of(place)));
            shadowOf(found).performItemClick(0);
        }
        SearchAddressActivity history = Robolectric.buildActivity(SearchAddressActivity.class, request).setup().get();
        ListView rows = history.findViewById(R.id.records);
        // Newest first. The twice-picked place appears once, at the front, and the earlier pick
        // from the result step is kept at the end.
        assertEquals(List.of("会展中心", "福田站", "科技园"), rows(rows, R.id.name));
        View clearRow = history.findViewById(R.id.clear_all_history);
        assertEquals(View.VISIBLE, clearRow.getVisibility());
        ((EditText) history.findViewById(R.id.input_park_name)).setText("福田");
        // Typing filters the history and hides the clear row, and emptying the box shows the whole
        // history again.
        TestSupport.waitFor(() -> rows(rows, R.id.name).equals(List.of("福田站")) && clearRow.getVisibility() == View.GONE);
        ((EditText) history.findViewById(R.id.input_park_name)).setText("");
        assertEquals(List.of("会展中心", "福田站", "科技园"), rows(rows, R.id.name));
        // an "and" inside a kept place does not split its entry
        PreferenceUtils.saveSearchHistory(history, new SearchAddress(null, "深圳市", null, null, null, "Grand Hotel", null, null));
        // Saved last, the entry reads back first with its name whole, and the previous newest
        // follows as its own entry.
        assertEquals("Grand Hotel 会展中心", PreferenceUtils.getSearchHistory(history).get(0).getName() + " " + PreferenceUtils.getSearchHistory(history).get(1).getName());
        clearRow.performClick();
        // After clearing, only the footer rows are left in the adapter.
        assertEquals(0, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        ListView cleared = Robolectric.buildActivity(SearchAddressActivity.class, request).setup().get().findViewById(R.id.records);
        // A new screen still shows no history, so the clear was saved.
        assertEquals(cleared.getFooterViewsCount(), cleared.getAdapter().getCount());
    }

    @Test
    public void aMarkerWindowOpensTheParkDetailsAndNavigationOffersBaiduMapsDownload() {
        HomeActivity home = home();
        // A tap at the centre hits the marker placed at the fix.
        touch(home, 0, 0);
        View window = infoWindow(home);
        assertEquals("市民中心停车场", text(window.findViewById(R.id.txt_lot_name)));
        window.findViewById(R.id.rl_info_window).performClick();
        ParkDetailsActivity details = (ParkDetailsActivity) TestSupport.next(home);
        TestSupport.waitFor(() -> text(details, R.id.name).equals("市民中心停车场"));
        // Details as seeded for park P1001. The reserve button is shown and enabled because this
        // park shares spaces.
        assertEquals("0m", text(details, R.id.distance));
        assertEquals("福田区福中三路1号", text(details, R.id.address));
        assertEquals("00:00-24:00", text(details, R.id.business_time));
        assertEquals("300", text(details, R.id.total_park_count));
        assertEquals("15分钟", text(details, R.id.free_time));
        assertEquals("6.00元/小时", text(details, R.id.reserve_price));
        assertEquals("60", text(details, R.id.highest_price));
        assertEquals(View.VISIBLE, details.findViewById(R.id.reserve).getVisibility());
        assertTrue(details.findViewById(R.id.reserve).isEnabled());

        // navigation: confirm, Baidu Maps is missing, so the app offers its download
        details.findViewById(R.id.navigation_icon).performClick();
        assertEquals(details.getString(R.string.message_navigation_confirm), dialogMessage());
        // Confirming starts navigation. The navigation app is not installed, so a second dialog
        // offers its download.
        confirm();
        assertEquals(details.getString(R.string.message_baidu_map_missing), dialogMessage());
        confirm();
        // The download page is opened with a view intent, taken from the application's queue.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString(), download.getDataString().contains("map.baidu.com"));

        // the window's own navigation icon asks the same way
        window.findViewById(R.id.img_navigation).performClick();
        assertEquals(home.getString(R.string.message_navigation_confirm), dialogMessage());
    }

    @Test
    public void anUnknownParkShowsTheEmptyState() {
        // P9999 is not seeded, so the empty-state toast appears and navigation is disabled.
        ParkDetailsActivity details = Robolectric.buildActivity(ParkDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ParkDetailsActivity.class).putExtra("PARKING_ID", "P9999")).setup().get();
        TestSupport.waitFor(() -> details.getString(R.string.toast_park_details_empty).equals(toast()));
        assertFalse(details.findViewById(R.id.navigation_icon).isEnabled());
    }

    @Test
    public void theDrawerMenuButtonsAndBackTwice() {
        HomeActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.slider);
        // The start drawer is not locked, so the menu button can open it.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        home.findViewById(R.id.menu_button).performClick();
        // the drawer slides open over a second of frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Advances the drawer's scroller once after the looper's clock has moved.
        drawer.computeScroll();
        TestSupport.waitFor(() -> drawer.isDrawerOpen(GravityCompat.START));
        // Each pair is a drawer item's id and the screen it must open. Every click takes the
        // intent from the queue, so the next check sees only its own.
        Object[][] items = {{R.id.record_menu, MyRecordActivity.class}, {R.id.wallet_menu, MyWalletActivity.class},
                {R.id.user_center_my_park_layout_id, MyParkActivity.class}, {R.id.car_menu, CarManageActivity.class},
                {R.id.invoice_menu, InvoiceActivity.class}, {R.id.setting_menu, SettingActivity.class}};
        for (Object[] item : items) {
            home.findViewById((int) item[0]).performClick();
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // the help button asks for the fees and says when there are none
        home.findViewById(R.id.help).performClick();
        // With no fees to show, the help button toasts instead.
        TestSupport.waitFor(() -> home.getString(R.string.toast_empty_parking).equals(toast()));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first back only shows the exit hint, and the second one finishes home.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals(home.getString(R.string.exit_hint), toast());
        assertFalse(home.isFinishing());
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
