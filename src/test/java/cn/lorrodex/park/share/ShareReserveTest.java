package cn.lorrodex.park.share;

import static cn.lorrodex.park.share.ShareSteps.started;
import static cn.lorrodex.park.share.ShareSteps.text;
import static cn.lorrodex.park.share.ShareSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.mvp.view.activity.home.ParkDetailsActivity;
import cn.lorrodex.park.mvp.view.activity.share.ReserveSuccessActivity;
import cn.lorrodex.park.mvp.view.activity.share.SharePageNavigateActivity;
import cn.lorrodex.park.mvp.view.activity.share.ShareParkDetailsActivity;
import stubserver.ParkServer;

/** Issue 6: reserving a shared space, from the reserve entries to the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class ShareReserveTest {
    private ParkServer server;

    @Before
    public void startServer() throws Exception {
        server = ParkServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Job 1: without a reservation the park's reserve opens its form; with an active one the home refresh icon opens it. */
    @Test
    public void reserveEntriesRouteByTheUsersReservation() throws Exception {
        String[] user = ShareSteps.userWithCar(server, "13800000061", "粤B61001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkDetailsActivity.class).putExtra("PARKING_ID", ShareSteps.PARK);
        ParkDetailsActivity park = Robolectric.buildActivity(ParkDetailsActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> park.findViewById(2131231174).isEnabled());
        park.findViewById(2131231174).performClick();
        Activity route = TestSupport.next(park);
        assertEquals(SharePageNavigateActivity.class, route.getClass());
        Activity form = started(route);
        assertEquals(ShareParkDetailsActivity.class, form.getClass());
        assertEquals(ShareSteps.PARK, form.getIntent().getStringExtra("PARK_ID"));

        String order = ShareSteps.reserved(server, user, 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.share).performClick();
        Activity success = started(started(home));
        assertEquals(ReserveSuccessActivity.class, success.getClass());
        assertEquals(order, success.getIntent().getStringExtra("RESERVE_ORDER_ID"));
    }
}
