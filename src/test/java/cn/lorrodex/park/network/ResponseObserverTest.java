/*
 * Tests how ResponseObserver sorts each request's outcome into onSuccess or onFailure, or into a
 * re-login prompt, against a stub server. A small observer writes whatever arrives into the result
 * and error fields, and each test waits for one of them to be set. Requests go through ApiClient's
 * shared service with the io-to-main transformer, as app code does.
 */
package cn.lorrodex.park.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.SocketTimeoutException;
import java.util.List;

import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.util.PreferenceUtils;
import stubserver.ParkServer;

/** The split every request rests on: success, the server's error, transport errors, re-login. */
@RunWith(RobolectricTestRunner.class)
public class ResponseObserverTest {
    private ParkServer server;
    /**
     * Set only by the observer's callbacks. JUnit makes a fresh test instance for each test, so
     * both start null.
     */
    private Object result;
    private ApiErrorModel error;

    @Before
    public void startServer() throws Exception {
        server = ParkServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private <T> ResponseObserver<T> observer(Activity context) {
        // Passing a null context makes the observer unable to show the re-login dialog; the last
        // test relies on this.
        return new ResponseObserver<T>(context) {
            @Override
            public void onSuccess(T response) {
                result = response;
            }

            @Override
            public void onFailure(ApiErrorModel apiError) {
                error = apiError;
            }
        };
    }

    @Test
    public void codeZeroGoesToSuccessAndOtherCodesToFailureWithTheServersMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParkApiService api = ApiClient.getInstance().getApiService();
        api.queryBankNames().compose(RxTransformers.applyIoToMain()).subscribe(observer(activity));
        TestSupport.waitFor(() -> result != null);
        // A response with code zero reaches onSuccess with its data, here a list of bank names.
        assertTrue(((List<?>) result).contains("招商银行"));

        // A wrong image code makes the server answer with a non-zero code, which arrives at
        // onFailure with the server's own message.
        api.sendAuthCode("13800000002", "0000").compose(RxTransformers.applyIoToMain()).subscribe(observer(activity));
        TestSupport.waitFor(() -> error != null);
        assertEquals("图形验证码错误", error.getMessage());
    }

    @Test
    public void noConnectionAndTimeoutBecomeTheirErrorTypes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the server stopped, the request fails in transport and is mapped to the
        // no-connection error type.
        server.stop();
        ApiClient.getInstance().getApiService().queryBankNames().compose(RxTransformers.applyIoToMain()).subscribe(observer(activity));
        TestSupport.waitFor(() -> error != null);
        assertEquals(ApiErrorType.NETWORK_NOT_CONNECT.getCode(), error.getCode());

        // Calling onError directly checks the timeout mapping without a network.
        observer(activity).onError(new SocketTimeoutException());
        assertEquals(ApiErrorType.CONNECTION_TIMEOUT.getCode(), error.getCode());
        // Restarted so tearDown has a running server to stop.
        server = ParkServer.start();
    }

    @Test
    public void invalidTokenAsksToLogInAgainThenLogsOutAndOpensHome() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.login(activity, server, "13800000003");
        // An unknown user id makes the server answer that the login token is invalid.
        ApiClient.getInstance().getApiService().getAvailableAmount("U-unknown")
                .compose(RxTransformers.applyIoToMain()).subscribe(observer(activity));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While the dialog is open, neither callback has fired.
        assertNull(result);
        assertNull(error);
        // Confirming logs out, clearing the saved user, and starts HomeActivity.
        dialog.findViewById(R.id.ok).performClick();
        assertNull(PreferenceUtils.getUser(activity));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // an observer with no context has nowhere to ask, so the code goes to its failure
        ApiClient.getInstance().getApiService().getAvailableAmount("U-unknown")
                .compose(RxTransformers.applyIoToMain()).subscribe(observer(null));
        TestSupport.waitFor(() -> error != null);
        // Without a context the token error goes to onFailure with its own error type.
        assertEquals(ApiErrorType.LOGIN_TOKEN_INVALID.getCode(), error.getCode());
    }
}
