/*
 * Part of the stand-in for the app's server: the wallet. Each user's balance starts at the seed's
 * initialBalance and moves only through change(), which keeps every change as a history row; the
 * banks come from the seed, and each user has at most one bank card, which a new binding replaces.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * A withdrawal only lowers the stored balance and adds a history row, and no money goes to the
 * bound card. Binding checks only that the bank name is in the seed list and that the number has
 * 12 to 19 digits, and the card is never verified with a bank.
 */
final class WalletApi {
    static final String UNIT = "元";

    private WalletApi() {
    }

    static void register(ParkServer server, Store store) {
        server.route("userAcc/1.0.0/getAvailableAmount", r -> {
            JsonObject balance = new JsonObject();
            balance.addProperty("availableAmt", money(balanceOf(store.user(r.get("userId")))));
            balance.addProperty("unit", UNIT);
            return balance;
        });
        server.route("sharedRelease/banks/query", r -> store.seedArray("banks"));
        server.route("sharedRelease/bank/bingding", r -> {
            String userNo = r.get("userNo");
            store.user(userNo);
            String bankName = r.require("bankName");
            String number = r.require("bankCardNumber").replace(" ", "");
            boolean known = false;
            for (JsonElement bank : store.seedArray("banks")) known |= bank.getAsString().equals(bankName);
            if (!known) throw CarApi.bad("暂不支持该银行");
            if (!number.matches("\\d{12,19}")) throw CarApi.bad("银行卡号格式不正确");
            JsonObject card = new JsonObject();
            card.addProperty("accountName", r.require("accountName"));
            card.addProperty("bankCardNumber", number);
            card.addProperty("bankName", bankName);
            card.addProperty("userNo", userNo);
            store.bankCards.put(userNo, card);
            return null;
        });
        server.route("sharedRelease/bank/bingding/query", r -> {
            store.user(r.get("userNo"));
            return store.bankCards.get(r.get("userNo"));
        });
        server.route("userAccChange/1.0.0/withdraw", r -> {
            String userId = r.get("userId");
            JsonObject user = store.user(userId);
            if (!store.bankCards.containsKey(userId)) throw CarApi.bad("请先绑定银行卡");
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.require("amount"));
            } catch (NumberFormatException e) {
                throw CarApi.bad("提现金额不正确");
            }
            if (amount.signum() <= 0 || amount.scale() > 2) throw CarApi.bad("提现金额不正确");
            if (amount.compareTo(balanceOf(user)) > 0) throw CarApi.bad("提现金额不能超过可用余额");
            change(store, userId, amount.negate(), "余额提现", "提现成功");
            return null;
        });
        server.route("userAccChange/1.0.0/getAccChangeRecords", r -> {
            String userId = r.get("userId");
            store.user(userId);
            List<JsonObject> rows = new ArrayList<>();
            for (int i = store.accChanges.size() - 1; i >= 0; i--) {
                JsonObject row = store.accChanges.get(i);
                if (userId.equals(row.get("userId").getAsString()) && ParkingRecordApi.notAfter(row.get("createTime").getAsString(), r.get("getTime"))) {
                    rows.add(ParkingRecordApi.pick(row, "changeAmt", "createTime", "sourceType", "state"));
                }
            }
            return Store.page(rows, r.getInt("pageNum", 1), r.getInt("pageSize", 10));
        });
    }

    static BigDecimal balanceOf(JsonObject user) {
        return new BigDecimal(user.get("balance").getAsString());
    }

    /**
     * Moves the user's balance by amount (negative for money going out) and keeps the change as a
     * Bill row: for other endpoints too (payments and refunds from the balance).
     */
    static void change(Store store, String userId, BigDecimal amount, String sourceType, String state) throws ParkServer.ApiException {
        JsonObject user = store.user(userId);
        user.addProperty("balance", money(balanceOf(user).add(amount)));
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("changeAmt", (amount.signum() > 0 ? "+" : "") + money(amount));
        row.addProperty("createTime", ParkingRecordApi.time(System.currentTimeMillis()));
        row.addProperty("sourceType", sourceType);
        row.addProperty("state", state);
        store.accChanges.add(row);
    }

    /** Two decimals, e.g. "200.00". */
    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
