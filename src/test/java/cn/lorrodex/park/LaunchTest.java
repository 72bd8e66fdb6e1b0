/*
 * Checks the start-up path. Each test gets its own server. The launcher intent drives
 * LaunchActivity until its countdown starts another activity, and that intent is then built into
 * the screen that follows. The two routing tests differ only in whether TestSupport.login stored a
 * user before launch, which decides between PhoneCheckActivity and HomeActivity. launch is static
 * so other tests can reuse it, and it needs a running server.
 */
package cn.lorrodex.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.lorrodex.park.application.ParkApplication;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.mvp.view.activity.launch.LaunchActivity;
import cn.lorrodex.park.mvp.view.activity.login.PhoneCheckActivity;
import stubserver.ParkServer;

/** The start: ParkApplication, then LaunchActivity's countdown to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private ParkServer server;

    @Before
    public void startServer() throws Exception {
        // The server is started fresh before every test and stopped after it in stopServer.
        server = ParkServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the launcher intent through the countdown and opens the screen it starts. */
    public static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        // setup() runs create, start and resume, so the countdown is already running when this
        // returns.
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        LaunchActivity launch = controller.get();
        // The countdown posts to the main looper, which Robolectric holds until it is idled, and
        // waitFor idles it until an intent appears. peek leaves the intent queued for
        // TestSupport.next to take.
        TestSupport.waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        // The launch screen must have finished itself when it moved on.
        assertTrue(launch.isFinishing());
        // next takes the queued intent and runs setup on the activity it names.
        return TestSupport.next(launch);
    }

    @Test
    public void withoutStoredUserOpensPhoneCheck() {
        // ParkApplication's start-up must already have run when the test body starts.
        assertTrue(ParkApplication.appContext != null);
        assertEquals(PhoneCheckActivity.class, launch().getClass());
    }

    @Test
    public void withStoredUserOpensHome() throws Exception {
        // Stores the user in preferences before LaunchActivity starts, as an earlier login would
        // have.
        TestSupport.login(RuntimeEnvironment.getApplication(), server, "13800000001");
        assertEquals(HomeActivity.class, launch().getClass());
    }

    /** Paused and resumed with no stop (a dialog in front), the countdown still opens the next screen once. */
    @Test
    public void pauseWithoutStopOpensTheNextScreenOnce() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        // A pause and resume with no stop between them. A countdown restarted on resume without
        // being cancelled would start the next screen twice.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().pause().resume().get();
        // get, unlike peek, removes the first intent, so any second one would still be queued at
        // the end.
        TestSupport.waitFor(() -> shadowOf(launch).getNextStartedActivity() != null);
        // Gives any second timer real time to post, then runs what it posted. No further intent
        // may have been started.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(launch).getNextStartedActivity());
    }
}
