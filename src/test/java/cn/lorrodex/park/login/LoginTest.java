/*
 * Runs the login flow and the screens around it under Robolectric, against a stub park server
 * started for each test. The phone screen fetches an image captcha, its login starts the SMS code
 * screen, and a correct code stores the user and opens home. Tests read the issued captcha and SMS
 * codes from the server's store, so they can type the right code or pick one certain to differ.
 * The SMS resend countdown is driven by an RxJava TestScheduler installed through RxJavaPlugins,
 * and the settings test logs in through TestSupport before walking the drawer's settings pages
 * down to log out.
 */
package cn.lorrodex.park.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.lorrodex.park.LaunchTest;
import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.mvp.view.activity.login.InputCaptchaActivity;
import cn.lorrodex.park.mvp.view.activity.login.PhoneCheckActivity;
import cn.lorrodex.park.util.PreferenceUtils;
import cn.lorrodex.park.widget.NumberInputView;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.ParkServer;

/**
 * Issue 3: log in with phone, image captcha and SMS code; the push id; settings and log out.
 * Re-login on the invalid-token code is ResponseObserverTest.invalidTokenAsksToLogInAgainThenLogsOutAndOpensHome:
 * every screen's request reaches it through ResponseObserver.onNext alike.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The captcha and SMS lookups in the server store use this same number, so it must match what
     * is typed.
     */
    private static final String PHONE = "13800000031";
    private ParkServer server;

    @Before
    public void startServer() throws Exception {
        server = ParkServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        // Removes the TestScheduler handler one test installs, so later tests get the real
        // computation scheduler.
        RxJavaPlugins.reset();
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the web screen started from the given screen and returns the URL its WebView last
     * loaded; next consumes that start, so each call checks a fresh link.
     */
    private static String startedUrl(Activity from) {
        WebView web = TestSupport.next(from).findViewById(R.id.web_view);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Clicks get-code and waits until the captcha image has been served and the loading dialog closed. */
    private void loadCaptcha(Activity check) {
        check.findViewById(R.id.tv_get_code).performClick();
        // The captcha exists once the server has served it, and the closed loading dialog shows
        // the screen has handled the answer.
        TestSupport.waitFor(() -> server.store().captchaFor(PHONE) != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, check.findViewById(R.id.iv_clear).getVisibility());
        assertNull(toast());
    }

    @Test
    public void logsInFromTheStartWithCaptchaAndSmsCode() {
        // The cast requires the app's launch path to arrive at the phone screen.
        PhoneCheckActivity check = (PhoneCheckActivity) LaunchTest.launch();
        ((EditText) check.findViewById(R.id.et_phone)).setText(PHONE);
        loadCaptcha(check);
        ((EditText) check.findViewById(R.id.et_code)).setText(server.store().captchaFor(PHONE));
        check.findViewById(R.id.btn_login).performClick();
        // The started intent is peeked rather than consumed and kept as the request that the
        // result later answers; TestSupport.next then takes the same start.
        TestSupport.waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        Intent request = shadowOf(check).peekNextStartedActivity();

        InputCaptchaActivity captcha = (InputCaptchaActivity) TestSupport.next(check);
        assertEquals(PHONE, text(captcha, R.id.tv_phone));
        ((NumberInputView) captcha.findViewById(R.id.input_captcha)).getEditText().setText(server.store().smsCodeFor(PHONE));
        // Setting the full SMS code is enough; no button is clicked before the screen finishes.
        TestSupport.waitFor(captcha::isFinishing);
        assertEquals(PHONE, PreferenceUtils.getUser(captcha).getPhone());
        assertEquals(HomeActivity.class.getName(), shadowOf(captcha).getNextStartedActivity().getComponent().getClassName());
        // The code screen's result is what finishes the phone screen.
        shadowOf(check).receiveResult(request, shadowOf(captcha).getResultCode(), shadowOf(captcha).getResultIntent());
        assertTrue(check.isFinishing());
    }

    @Test
    public void withoutAUserTheMenuHelpAndReserveOnHomeOpenLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // getNextStartedActivity consumes each start, so each button's click is checked on its
        // own.
        for (int id : new int[]{R.id.menu_button, R.id.help, R.id.reserve}) {
            home.findViewById(id).performClick();
            assertEquals(PhoneCheckActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void phoneAndCaptchaRulesAWrongCaptchaAndTheTipLinks() {
        PhoneCheckActivity check = Robolectric.buildActivity(PhoneCheckActivity.class).setup().get();
        EditText phone = check.findViewById(R.id.et_phone);
        EditText code = check.findViewById(R.id.et_code);
        View getCode = check.findViewById(R.id.tv_get_code);
        View login = check.findViewById(R.id.btn_login);
        // Each bad number (ten digits, a leading 2, empty) is set right after the valid one, so a
        // disabled button shows the bad value turned it off, not a state left over from before;
        // the value also serves as the assertion message.
        for (String bad : new String[]{"1380000003", "23800000031", ""}) {
            phone.setText(PHONE);
            assertTrue(getCode.isEnabled());
            phone.setText(bad);
            assertFalse(bad, getCode.isEnabled());
        }
        phone.setText(PHONE);
        loadCaptcha(check);
        // The captcha field needs four characters before login is enabled, and an invalid phone
        // turns login off again.
        code.setText("123");
        assertFalse(login.isEnabled());
        code.setText("1234");
        assertTrue(login.isEnabled());
        phone.setText("1380000003");
        assertFalse(login.isEnabled());
        phone.setText(PHONE);
        // Picks a code certain to differ from the issued one.
        code.setText(server.store().captchaFor(PHONE).equals("0000") ? "1111" : "0000");
        login.performClick();
        // A wrong captcha shows the error toast, clears the code field, turns login off and starts
        // no screen.
        TestSupport.waitFor(() -> "图形验证码错误".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", code.getText().toString());
        assertFalse(login.isEnabled());
        assertNull(shadowOf(check).getNextStartedActivity());

        TextView tip = check.findViewById(R.id.tv_tip);
        Spanned spanned = (Spanned) tip.getText();
        String[] urls = {check.getString(R.string.privacy_policy_url), check.getString(R.string.user_agreement_url)};
        String[] titles = {"《隐私保护政策》", "《用户协议》"};
        for (int i = 0; i < 2; i++) {
            // Each link's span must start at its bracketed title and end right after it, and
            // clicking the span opens the web screen on the matching URL resource.
            int start = spanned.toString().indexOf(titles[i]);
            ClickableSpan[] spans = spanned.getSpans(start, start + 1, ClickableSpan.class);
            assertEquals(start + titles[i].length(), spanned.getSpanEnd(spans[0]));
            spans[0].onClick(tip);
            assertEquals(urls[i], startedUrl(check));
        }
    }

    @Test
    public void wrongSmsCodeClearsResendCountsDownAndLoginSendsThePushId() throws Exception {
        // Requesting the image and then the auth code through the API makes the server issue an
        // SMS code without going through the phone screen.
        TestSupport.call("user/images?phone=" + PHONE, null);
        String image = server.store().captchaFor(PHONE);
        TestSupport.call("user/1.0.0/authCode", "phone=" + PHONE + "&imgCode=" + image);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputCaptchaActivity.class)
                .putExtra("PHONE", PHONE).putExtra("IMAGE_CAPTCHA", image);
        InputCaptchaActivity captcha = Robolectric.buildActivity(InputCaptchaActivity.class, intent).setup().get();
        EditText input = ((NumberInputView) captcha.findViewById(R.id.input_captcha)).getEditText();
        String first = server.store().smsCodeFor(PHONE);
        // Again uses a code certain to be wrong; the screen submits it as soon as all the digits
        // are in.
        input.setText(first.equals("000000") ? "111111" : "000000");
        TestSupport.waitFor(() -> "短信验证码错误".equals(toast()));
        assertEquals("", input.getText().toString());
        assertNull(PreferenceUtils.getUser(captcha));

        // The resend countdown runs on the computation scheduler, which is now the TestScheduler,
        // so its time passes only when the test advances it.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        TextView resend = captcha.findViewById(R.id.tv_resend);
        resend.performClick();
        // triggerActions runs the tick due at time zero. Resending issues a new SMS code, and the
        // button then shows 59s and stays disabled.
        clock.triggerActions();
        TestSupport.waitFor(() -> !first.equals(server.store().smsCodeFor(PHONE)) && "59s".equals(resend.getText().toString()));
        assertFalse(resend.isEnabled());
        // After 59 more seconds the countdown ends, re-enabling resend with its original hint.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        TestSupport.waitFor(resend::isEnabled);
        assertEquals(captcha.getString(R.string.hint_get_captcha), resend.getText().toString());

        input.setText(server.store().smsCodeFor(PHONE));
        TestSupport.waitFor(captcha::isFinishing);
        User user = PreferenceUtils.getUser(captcha);
        // Login saves a push registration id and sends it to the server, which stores it against
        // the user's id.
        String regId = PreferenceUtils.getRegistrationId(captcha);
        assertFalse(regId.isEmpty());
        TestSupport.waitFor(() -> regId.equals(server.store().pushIdOf(user.getUserId())));
    }

    @Test
    public void settingsFromTheDrawerOpenPagesDialAndLogOut() throws Exception {
        TestSupport.login(RuntimeEnvironment.getApplication(), server, PHONE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.setting_menu).performClick();
        Activity settings = TestSupport.next(home);
        assertEquals("设置", text(settings, R.id.title));
        assertEquals("1.0.0", text(settings, R.id.current_version));

        // The customer service row starts a dial intent for the number it shows.
        settings.findViewById(R.id.customer_service_phone).performClick();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(settings, R.id.customer_service_phone), dial.getDataString());

        settings.findViewById(R.id.use_help).performClick();
        Activity agreement = TestSupport.next(settings);
        assertEquals("用户协议", text(agreement, R.id.title));
        assertEquals(settings.getString(R.string.agreement_url), shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());

        settings.findViewById(R.id.about_us).performClick();
        Activity about = TestSupport.next(settings);
        assertEquals("关于我们", text(about, R.id.title));
        about.findViewById(R.id.privacy_agreement).performClick();
        assertEquals(about.getString(R.string.privacy_url), startedUrl(about));
        about.findViewById(R.id.user_register_agreement).performClick();
        assertEquals(about.getString(R.string.terms_url), startedUrl(about));

        // Logging out asks first. The user stays stored until the dialog's ok is clicked, which
        // clears the user, opens home and finishes settings.
        settings.findViewById(R.id.logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.message_logout_confirm), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertTrue(PreferenceUtils.getUser(settings) != null);
        dialog.findViewById(R.id.ok).performClick();
        assertNull(PreferenceUtils.getUser(settings));
        assertEquals(HomeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
