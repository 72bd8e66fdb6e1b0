/*
 * Covers the wallet screens under Robolectric, against a stub park server started for each test
 * with a logged-in user. Setup that is not itself under test, such as binding a card or
 * withdrawing, goes straight to the server through call, which fails the test on any non-zero
 * code. Screens are then built and their fields read directly. Helpers from CarTest open started
 * screens, find started intents, click dialog buttons and read toasts, and typing goes through
 * type one character at a time so the amount field's limits apply as they would for a user.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mywallet;

import static cn.lorrodex.park.car.CarTest.clickDialog;
import static cn.lorrodex.park.car.CarTest.open;
import static cn.lorrodex.park.car.CarTest.started;
import static cn.lorrodex.park.car.CarTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

import cn.lorrodex.park.R;
import cn.lorrodex.park.TestSupport;
import cn.lorrodex.park.entity.Bill;
import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import stubserver.ParkServer;

/** Issue 14: the wallet's balance, bank card, withdrawal and balance history. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Bound by bindCard, and expected back when the card is changed through the screen.
     */
    private static final String CARD = "6222021234567890";
    private ParkServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = ParkServer.start();
        user = TestSupport.login(RuntimeEnvironment.getApplication(), server, "13800000014");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject call(String path, String form) throws Exception {
        // The user id is sent as both userId and userNo; form must be empty or start with &.
        JsonObject answer = TestSupport.call(path, "userId=" + user.getUserId() + "&userNo=" + user.getUserId() + form);
        // The whole answer serves as the failure message, so a refused setup call shows why it
        // failed.
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer;
    }

    private void bindCard() throws Exception {
        // Binds CARD through the API, so the screens open with a card already bound.
        call("sharedRelease/bank/bingding", "&bankName=" + TestSupport.encode("招商银行") + "&bankCardNumber=" + CARD + "&accountName=" + TestSupport.encode("李四"));
    }

    private String balance() throws Exception {
        return call("userAcc/1.0.0/getAvailableAmount", "").getAsJsonObject("data").get("availableAmt").getAsString();
    }

    /** From home: the drawer's wallet item opens MyWalletActivity. */
    private static MyWalletActivity openWallet() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.wallet_menu).performClick();
        return open(home, MyWalletActivity.class);
    }

    private static void type(EditText input, String text) {
        // Appending each character separately runs the field's input checks per keystroke. For
        // example, typing 49.999 leaves 49.99, and typing 300 against a 200.00 balance leaves
        // 200.00.
        for (char c : text.toCharArray()) input.append(String.valueOf(c));
    }

    private static BindBankCardActivity bindScreen() {
        BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class).setup().get();
        // The screen is ready once either the bank list has loaded (no card bound) or the bound
        // card has arrived.
        TestSupport.waitFor(() -> !bind.bankNames.isEmpty() || bind.bankCard != null);
        return bind;
    }

    private static BalanceTransferActivity transferScreen() {
        BalanceTransferActivity transfer = Robolectric.buildActivity(BalanceTransferActivity.class).setup().get();
        // The screen is ready once the available balance has arrived.
        TestSupport.waitFor(() -> transfer.balance != null);
        return transfer;
    }

    @Test
    public void balanceShownOnEveryResume() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.wallet_menu).performClick();
        // Built from the intent the drawer click started, and kept as a controller so the test can
        // pause and resume the same screen.
        ActivityController<MyWalletActivity> wallet = Robolectric.buildActivity(MyWalletActivity.class, started(home, MyWalletActivity.class.getName())).setup();
        TextView balance = wallet.get().findViewById(R.id.balance);
        // The starting balance is 200.00. A 55.50 withdrawal made through the API shows up only
        // after a resume, as 144.50.
        TestSupport.waitFor(() -> "200.00元".equals(balance.getText().toString()));
        bindCard();
        call("userAccChange/1.0.0/withdraw", "&amount=55.50");
        wallet.pause().resume();
        TestSupport.waitFor(() -> "144.50元".equals(balance.getText().toString()));

        // closed while the balance is on its way: the request goes with the screen and reports nothing
        server.stop();
        // With the toasts cleared, any toast caused by the dropped request would be caught below.
        ShadowToast.reset();
        try (ServerSocket silent = new ServerSocket(server.port())) { // takes the request, answers nothing
            wallet.pause().resume().pause().stop().destroy();
        }
        // Half a second plus an idle main looper gives a late failure time to post. A new server
        // is then started so tearDown has one to stop.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        server = ParkServer.start();
    }

    @Test
    public void bindThenChangeTheCard() throws Exception {
        MyWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.bind_bank_card_account).performClick();
        BindBankCardActivity bind = open(wallet, BindBankCardActivity.class);
        // With no card bound, the form opens for binding, with the bank list loaded and the number
        // field enabled.
        TestSupport.waitFor(() -> !bind.bankNames.isEmpty());
        assertEquals("绑定", bind.submitButton.getText().toString());
        assertTrue(bind.cardNumberInput.isEnabled());
        bind.bankNameText.performClick();
        // Idling lets the picker fragment tagged SelectBank attach; confirming it unchanged fills
        // in the bank name shown.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) bind.getSupportFragmentManager().findFragmentByTag("SelectBank");
        picker.getDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("中国工商银行", bind.bankNameText.getText().toString());
        // The number is typed with spaces and stored without them.
        bind.cardNumberInput.setText("6222 0212 3456 7891");
        bind.accountNameInput.setText("李四");
        bind.submitButton.performClick();
        TestSupport.waitFor(bind::isFinishing);
        assertEquals("银行卡绑定成功", toast());
        JsonObject card = call("sharedRelease/bank/bingding/query", "").getAsJsonObject("data");
        assertEquals("中国工商银行", card.get("bankName").getAsString());
        assertEquals("6222021234567891", card.get("bankCardNumber").getAsString());

        // a bound card is shown read-only; the modify button opens the form with the bank picker
        BindBankCardActivity again = bindScreen();
        assertFalse(again.bankNameText.isEnabled());
        assertEquals("6222021234567891", again.cardNumberInput.getText().toString());
        // The submit label marks the mode. Tapping it in bound mode switches the screen back to
        // binding and reloads the bank names.
        assertEquals("解绑", again.submitButton.getText().toString());
        again.submitButton.performClick();
        assertEquals("绑定", again.submitButton.getText().toString());
        assertTrue(again.bankNameText.isEnabled());
        TestSupport.waitFor(() -> !again.bankNames.isEmpty());
        again.cardNumberInput.setText(CARD);
        // Lets more than 2 s pass since the previous tap on this button before submitting again.
        Thread.sleep(2100);
        again.submitButton.performClick();
        TestSupport.waitFor(again::isFinishing);
        assertEquals(CARD, call("sharedRelease/bank/bingding/query", "").getAsJsonObject("data").get("bankCardNumber").getAsString());
    }

    @Test
    public void bindingRefusesAFieldEmptyOrNoChange() throws Exception {
        // With no bank picked, submit shows the choose toast even though the number and name are
        // filled.
        BindBankCardActivity noBank = bindScreen();
        noBank.cardNumberInput.setText(CARD);
        noBank.accountNameInput.setText("李四");
        noBank.submitButton.performClick();
        assertEquals("请选择", toast());

        BindBankCardActivity noNumber = bindScreen();
        // onPicked selects bank index 4 without the picker dialog.
        noNumber.onPicked(null, 4);
        noNumber.accountNameInput.setText("李四");
        noNumber.submitButton.performClick();
        assertEquals("请输入银行卡号", toast());

        BindBankCardActivity noAccount = bindScreen();
        noAccount.onPicked(null, 4);
        noAccount.cardNumberInput.setText(CARD);
        // An account name made only of spaces counts as empty.
        noAccount.accountNameInput.setText("  ");
        noAccount.submitButton.performClick();
        assertEquals("请输入开户名", toast());

        // With a card bound, switching to edit mode and resubmitting the same data is refused with
        // a toast, and the screen stays open.
        bindCard();
        BindBankCardActivity unchanged = bindScreen();
        unchanged.submitButton.performClick();
        TestSupport.waitFor(() -> !unchanged.bankNames.isEmpty());
        Thread.sleep(2100);
        unchanged.submitButton.performClick();
        assertEquals("您未做任何修改", toast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unchanged.isFinishing());
    }

    @Test
    public void withdrawToTheBoundCard() throws Exception {
        bindCard();
        MyWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.balance_transfer).performClick();
        BalanceTransferActivity transfer = open(wallet, BalanceTransferActivity.class);
        TextView balance = transfer.findViewById(R.id.balance);
        TestSupport.waitFor(() -> "200.00元".equals(balance.getText().toString()));
        // Submit stays off until an amount is typed. A 60.50 withdrawal from 200.00 leaves 139.50
        // on the server.
        assertFalse(transfer.submitButton.isEnabled());
        type(transfer.amountInput, "60.50");
        assertTrue(transfer.submitButton.isEnabled());
        transfer.submitButton.performClick();
        TestSupport.waitFor(transfer::isFinishing);
        assertEquals("提现申请已提交", toast());
        assertEquals("139.50", balance());
    }

    @Test
    public void withdrawalRules() throws Exception {
        // no card: the dialog leads to binding one
        BalanceTransferActivity noCard = transferScreen();
        // Without a bound card, submitting shows the unbound-card dialog, and the dialog's bind
        // button starts the binding screen.
        type(noCard.amountInput, "60");
        noCard.submitButton.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.title) != null
                && "未绑定银行卡".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString()));
        clickDialog("去绑定");
        started(noCard, BindBankCardActivity.class.getName());

        // two decimals at most, a zero amount leaves submit off, more than the balance is capped
        bindCard();
        BalanceTransferActivity rules = transferScreen();
        type(rules.amountInput, "0.00");
        assertFalse(rules.submitButton.isEnabled());
        rules.amountInput.setText("");
        type(rules.amountInput, "49.999");
        assertEquals("49.99", rules.amountInput.getText().toString());
        rules.submitButton.performClick();
        // 49.99 is below the 50 minimum, which the screen reports with a toast.
        TestSupport.waitFor(() -> "提现金额不能少于50元".equals(toast()));
        rules.amountInput.setText("");
        type(rules.amountInput, "300");
        assertEquals("200.00", rules.amountInput.getText().toString());

        // a balance spent elsewhere meanwhile: the server refuses what the screen still allows
        call("userAccChange/1.0.0/withdraw", "&amount=150");
        rules.amountInput.setText("");
        type(rules.amountInput, "60");
        ShadowToast.reset();
        Thread.sleep(2100);
        rules.submitButton.performClick();
        TestSupport.waitFor(() -> "提现金额不能超过可用余额".equals(toast()));
        assertEquals("50.00", balance());
    }

    @Test
    public void historyInPagesOfTwenty() throws Exception {
        bindCard();
        // The amounts run from 1.10 to 1.30, one per withdrawal, giving 21 records.
        for (int i = 0; i < 21; i++) call("userAccChange/1.0.0/withdraw", "&amount=1." + (10 + i));
        MyWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.bill).performClick();
        BillActivity bills = open(wallet, BillActivity.class);
        ListView list = bills.findViewById(R.id.bills);
        // The first page holds 20 records, newest first, so row 0 is the 1.30 withdrawal, shown as
        // negative.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 20);
        shadowOf(list).populateItems();
        assertEquals("-1.30", ((TextView) list.getChildAt(0).findViewById(R.id.money)).getText().toString());
        assertEquals("余额提现", ((TextView) list.getChildAt(0).findViewById(R.id.type)).getText().toString());
        assertEquals("提现成功", ((TextView) list.getChildAt(0).findViewById(R.id.status)).getText().toString());
        SmartRefreshLayout refresh = bills.findViewById(R.id.refresh_layout);
        // Load more fetches the single remaining record, which is the oldest, 1.10.
        assertTrue(refresh.autoLoadMore());
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 21);
        assertEquals("-1.10", ((Bill) list.getAdapter().getItem(20)).getChangeAmt());
        // a short page ends loading more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RefreshState.None, refresh.getState());
        assertFalse(refresh.autoLoadMore());
    }
}
