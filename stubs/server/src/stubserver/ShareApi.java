/*
 * Part of the stand-in for the app's server: reserving a shared space and the reservation's life.
 *
 * Spaces: the seed parks' sharedSpaces (the lot's own) and the owners' approved strategies that
 * are shared (MyParkApi), each with its sharing hours (equal start and end or none: all day, whose
 * strategy time runs from the start of the day to the end of the next one), unit price and lock
 * (lockId, upper-case hex starting "01", as the lock library finds it). A reservation takes the
 * cheapest space free for its hours: a parking fee of unitPrice per started hour plus RESERVE_FEE,
 * a deposit. Its order waits ("ing") for the payment provider's confirmation, which only the
 * provider sends (Store.confirmPayment); unconfirmed at PAY_MINUTES it fails. A reserved order
 * ("succ") is cancelled by the verdict of the moment (getDefultState answers it as an error code),
 * ends as broken when the lock was not opened by its end, and ends normally when its car leaves
 * after parking (Store.carEnters/carLeaves play the lot's gate; refunds of unused hours and the
 * deposit). Past its paid end a parked car owes overtime: unitPrice per started hour; within the
 * space's strategy time it is paid in full and the stay goes on, beyond it the deposit pays first
 * and the car must leave within LEAVE_MINUTES. An exception report moves the order to another free
 * space of the lot, or allows a cancel without fault. Each order is a row of Store.shareRecords
 * (the reserving user's share records); what the space's owner earns goes to his wallet.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

final class ShareApi {
    static final String PATH = "shared/1.0.0/";
    /** ApiErrorType's codes of the share flow. */
    static final int FINISHED = 3001, NO_DUTY = 3002, DUTY_NOT_LATE = 3003, DUTY_LATE = 3004, DAY_LIMIT = 3005, ENTERED_PARK = 3006,
            IN_PARKING = 3007, FEE_UPDATED = 3008, REPLACED = 3009, NOT_REPLACED = 3010, NO_ENTER_PARK = 3011, ENTERED_THEN_OUT = 3012,
            NOT_RESERVE_TIME = 3013, FINISHED_FORBID_LOCK = 3014;
    /** The cancel verdicts, by the names the app sends back as cancelResult. */
    static final Map<Integer, String> VERDICTS = Map.of(NO_DUTY, "CANCEL_NO_DUTY", DUTY_NOT_LATE, "CANCEL_WITH_DUTY_NOT_LATE",
            DUTY_LATE, "CANCEL_WITH_DUTY_LATE", DAY_LIMIT, "CANCEL_DAY_LIMIT_FAIL");
    static final List<String> PAY_WAYS = List.of("WXPAY", "ALIPAY", "HEPAY");
    static final BigDecimal RESERVE_FEE = new BigDecimal("5.00");
    static final int MAX_HOURS = 12, PAY_MINUTES = 15, FREE_CANCEL_MINUTES = 5, LATE_MINUTES = 30, CANCELS_PER_DAY = 3, LEAVE_MINUTES = 15;
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final BigDecimal ZERO = BigDecimal.ZERO;

    private ShareApi() {
    }

    static void register(ParkServer server, Store store) {
        server.route(PATH + "getTimeRange", r -> {
            settle(store);
            LocalDateTime now = now(store);
            int hours = 0;
            Set<String> windows = new LinkedHashSet<>();
            for (JsonObject space : spaces(store, r.require("parkingLotNo"))) {
                String start = ParkingRecordApi.text(space, "startTime"), end = ParkingRecordApi.text(space, "endTime");
                windows.add(allDay(space) ? "00:00-24:00" : start.substring(0, 5) + "-" + end.substring(0, 5));
                LocalDateTime until = freeUntil(store, space, now);
                if (until != null) hours = (int) Math.max(hours, Math.min(MAX_HOURS, Duration.between(now, until).toMinutes() / 60));
            }
            JsonObject time = new JsonObject();
            time.addProperty("optionalHours", hours);
            time.addProperty("timeDesc", windows.isEmpty() ? "暂无共享车位" : String.join("、", windows));
            return time;
        });
        server.route(PATH + "getSharedSpace", r -> {
            settle(store);
            LocalDateTime in = at(r.require("inTime")), out = at(r.require("outTime"));
            long hours = hours(in, out);
            List<JsonObject> all = spaces(store, r.require("parkingLotNo")), free = offer(store, all, in, out);
            if (all.isEmpty()) throw CarApi.bad("该停车场暂无共享车位");
            BigDecimal parking = price(free.isEmpty() ? all.get(0) : free.get(0)).multiply(BigDecimal.valueOf(hours));
            JsonObject price = new JsonObject();
            price.addProperty("canReserveNum", free.size());
            price.addProperty("reserveFee", WalletApi.money(RESERVE_FEE));
            price.addProperty("reserveParkingFee", WalletApi.money(parking));
            price.addProperty("reserveTotalFee", WalletApi.money(parking.add(RESERVE_FEE)));
            price.addProperty("unit", WalletApi.UNIT);
            return price;
        });
        server.route(PATH + "getSharedPayWay", r -> PAY_WAYS);
        server.route(PATH + "reserveSharedSpace", r -> {
            settle(store);
            String userId = r.get("userId");
            JsonObject car = CarApi.carOf(store, userId, r.require("carId"));
            for (JsonObject o : store.shareOrders.values()) {
                if (active(o) && (userId.equals(o.get("userId").getAsString()) || car.get("plateNumber").equals(o.get("plateNumber")))) {
                    throw CarApi.bad("您已有进行中的预约");
                }
            }
            String payWay = payWay(r.require("payWayEnum"));
            JsonObject park = lot(store, r.require("parkingLotNo"));
            LocalDateTime in = at(r.require("inTime")), out = at(r.require("outTime"));
            long hours = hours(in, out);
            if (!out.isAfter(now(store))) throw CarApi.bad("预约时间已过，请重新选择");
            List<JsonObject> free = offer(store, spaces(store, park.get("parkingLotNo").getAsString()), in, out);
            if (free.isEmpty()) throw CarApi.bad("该时段暂无可预约车位");
            JsonObject space = free.get(0);
            BigDecimal parking = price(space).multiply(BigDecimal.valueOf(hours));
            if (new BigDecimal(r.require("reserveParkingFee")).compareTo(parking) != 0 || new BigDecimal(r.require("reserveFee")).compareTo(RESERVE_FEE) != 0) {
                throw new ParkServer.ApiException(FEE_UPDATED, "费用已更新，请重新确认");
            }
            JsonObject o = new JsonObject();
            o.addProperty("reserveOrderNo", store.newId("RO"));
            o.addProperty("userId", userId);
            o.addProperty("plateNumber", car.get("plateNumber").getAsString());
            o.addProperty("parkingLotNo", park.get("parkingLotNo").getAsString());
            o.addProperty("parkingLotName", park.get("parkingLotName").getAsString());
            o.addProperty("applyTime", ParkingRecordApi.time(store.now()));
            o.addProperty("reserveStartTime", in.format(MINUTE));
            o.addProperty("reserveEndTime", out.format(MINUTE));
            o.addProperty("paidEnd", out.format(MINUTE));
            LocalDateTime[] window = window(space, in);
            o.addProperty("spaceReserveStartTime", window[0].format(MINUTE));
            o.addProperty("spaceReserveEndTime", window[1].format(MINUTE));
            o.addProperty("reserveTimeDesc", hours + "小时");
            o.addProperty("reserveState", "ing");
            o.addProperty("unitPrice", WalletApi.money(price(space)));
            o.addProperty("reserveFee", WalletApi.money(RESERVE_FEE));
            o.addProperty("reserveParkingFee", WalletApi.money(parking));
            o.addProperty("orderFee", WalletApi.money(parking.add(RESERVE_FEE)));
            o.addProperty("totalAmount", WalletApi.money(parking.add(RESERVE_FEE)));
            o.addProperty("unit", WalletApi.UNIT);
            for (String name : new String[]{"reserveRefundFee", "reserveParkingRefundFee", "timeoutFee", "payedTimeoutFee", "reserveFeeUsed"}) o.addProperty(name, "0.00");
            for (String name : new String[]{"isException", "isPosition"}) o.addProperty(name, "NO");
            o.addProperty("isBreak", "no");
            o.addProperty("isTimeOut", "");
            o.addProperty("timeoutSeconds", "");
            o.addProperty("shareReserveType", "NORMAL");
            o.addProperty("spaceImgUrl", "");
            o.addProperty("showLeaveNoticePage", false);
            o.add("exceptions", new JsonArray());
            take(store, o, space);
            store.shareOrders.put(o.get("reserveOrderNo").getAsString(), o);
            JsonObject payment = payment(store, o, "RESERVE_FEE", "NORMAL", parking.add(RESERVE_FEE), payWay);
            record(store, o);
            JsonObject order = new JsonObject();
            order.addProperty("payUrl", payUrl(store, payment));
            order.addProperty("reserveOrderNo", o.get("reserveOrderNo").getAsString());
            return order;
        });
        server.route(PATH + "getReserveState", r -> {
            settle(store);
            JsonObject payment = store.sharePayments.get(r.require("payOrderNo"));
            if (payment == null) throw CarApi.bad("支付订单不存在");
            String state = payment.get("state").getAsString();
            JsonObject reserveState = new JsonObject();
            reserveState.addProperty("reserveState", "WAIT".equals(state) ? "RESERVEING" : "PAID".equals(state) ? "RESERVED" : "RESERVE_FAIL");
            reserveState.addProperty("timeoutType", payment.get("timeoutType").getAsString());
            return reserveState;
        });
        server.route(PATH + "getReserveInfo", r -> {
            String userId = r.get("userId");
            store.user(userId);
            settle(store);
            for (JsonObject o : store.shareOrders.values()) {
                if (active(o) && userId.equals(o.get("userId").getAsString())) return info(store, o);
            }
            return null;
        });
        server.route(PATH + "getDefultState", r -> {
            throw verdict(store, order(store, r)); // the verdict is the answer, as an error code
        });
        server.route(PATH + "cancelReserve", r -> {
            JsonObject o = order(store, r);
            ParkServer.ApiException verdict = verdict(store, o);
            if (!r.require("cancelResult").equals(VERDICTS.get(verdict.code))) throw verdict;
            boolean free = verdict.code == NO_DUTY;
            end(store, o, "cancel", !free, free ? ZERO : dec(o, "reserveFee"), verdict.code == DUTY_LATE ? usedParking(o, now(store)) : ZERO,
                    free ? "every_ok_and_refund_reserve_fee" : "before_time_and_deduct_part_fee");
            o.addProperty("cancelResult", VERDICTS.get(verdict.code));
            return null;
        });
        server.route(PATH + "cancelNoFault", r -> {
            JsonObject o = order(store, r);
            if (!active(o) || !o.has("noFault")) throw CarApi.bad("当前订单不能无责取消");
            end(store, o, "cancel", false, ZERO, ZERO, "every_ok_and_refund_reserve_fee");
            return null;
        });
        server.route(PATH + "openLock", r -> lockable(store, order(store, r)).get("lockId").getAsString());
        server.route(PATH + "openLockSuccCallBack", r -> {
            JsonObject o = lockable(store, order(store, r));
            o.addProperty("isPosition", "YES");
            record(store, o);
            return null;
        });
        server.route(PATH + "spaceException", r -> {
            JsonObject o = order(store, r);
            if (!"succ".equals(ParkingRecordApi.text(o, "reserveState"))) throw CarApi.bad("当前订单不能上报车位异常");
            JsonObject report = new JsonObject();
            report.addProperty("remark", r.require("remark"));
            try {
                if (ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(r.require("image")))) == null) throw new IOException();
            } catch (IllegalArgumentException | IOException e) {
                throw CarApi.bad("图片格式不正确");
            }
            report.addProperty("image", r.get("image"));
            report.addProperty("spaceNo", o.get("reserveSpaceNo").getAsString());
            report.addProperty("shareReserveType", r.get("shareReserveType"));
            report.addProperty("reportTime", ParkingRecordApi.time(store.now()));
            o.getAsJsonArray("exceptions").add(report);
            o.addProperty("isException", "YES");
            LocalDateTime now = now(store);
            List<JsonObject> free = offer(store, spaces(store, o.get("parkingLotNo").getAsString()), now.withSecond(0).withNano(0), at(o.get("paidEnd").getAsString()));
            for (JsonObject reported : Store.objects(o.getAsJsonArray("exceptions"))) free.removeIf(space -> space.get("spaceNo").equals(reported.get("spaceNo")));
            if (free.isEmpty()) {
                o.addProperty("noFault", true);
                record(store, o);
                throw new ParkServer.ApiException(NOT_REPLACED, "暂无可更换的车位，您可无责取消本次预约");
            }
            release(store, o);
            take(store, o, free.get(0));
            o.addProperty("shareReserveType", "REPLACE");
            o.addProperty("isPosition", "NO"); // the new space's lock is still up
            record(store, o);
            throw new ParkServer.ApiException(REPLACED, "已为您更换车位：" + o.get("floor").getAsString() + " " + o.get("regionName").getAsString() + " "
                    + o.get("reserveSpaceNo").getAsString());
        });
        server.route(PATH + "timeOutCalculateFee", r -> timeoutInfo(store, order(store, r)));
        server.route(PATH + "timeOutPay", r -> {
            JsonObject o = order(store, r);
            JsonObject info = timeoutInfo(store, o);
            if (new BigDecimal(r.require("orderFee")).compareTo(dec(info, "orderFeeDesc")) != 0 || !info.get("isTimeOut").getAsString().equals(r.get("isTimeOut"))) {
                throw new ParkServer.ApiException(FEE_UPDATED, "费用已更新，请重新确认");
            }
            String payWay = payWay(r.require("payWay"));
            boolean out = "OUT_TIMEOUT".equals(info.get("isTimeOut").getAsString());
            JsonObject payment = payment(store, o, "TIMEOUT_FEE", info.get("timeoutType").getAsString(), dec(info, "needPayFee"), payWay);
            payment.add("overtimeFee", info.get("orderFeeDesc"));
            payment.addProperty("timeoutSeconds", info.get("timeoutSeconds").getAsLong());
            payment.addProperty("reserveFeeUsed", WalletApi.money(dec(info, "orderFeeDesc").subtract(dec(info, "needPayFee"))));
            payment.addProperty("paidUntil", out ? now(store).plusMinutes(LEAVE_MINUTES).format(MINUTE) : info.get("renewalEndTime").getAsString());
            record(store, o);
            if (dec(payment, "amount").signum() == 0) confirm(store, payment.get("payOrderNo").getAsString());
            JsonObject order = new JsonObject();
            order.addProperty("payUrl", payUrl(store, payment));
            return order;
        });
        server.route(PATH + "queryPayedTimeoutInfoByOrderNo", r -> {
            JsonObject payment = store.sharePayments.get(r.require("payOrderNo"));
            if (payment == null || !"TIMEOUT_FEE".equals(payment.get("feeType").getAsString()) || !"PAID".equals(payment.get("state").getAsString())) {
                throw CarApi.bad("未查询到已支付的超时费用");
            }
            JsonObject paid = new JsonObject();
            paid.addProperty("timeoutSeconds", payment.get("timeoutSeconds").getAsString());
            paid.add("outStopTime", payment.get("paidUntil"));
            paid.add("orderFee", payment.get("overtimeFee"));
            return paid;
        });
        server.route(PATH + "getOutResult", r -> {
            JsonObject o = order(store, r);
            if (active(o)) throw CarApi.bad("订单尚未结束");
            JsonObject result = ParkingRecordApi.pick(o, "parkingTime", "reserveParkingState", "reserveRefundFee", "unit");
            result.add("reserveState", o.get("outResultState"));
            result.addProperty("reserveParkingRefundFee", dec(o, "reserveParkingRefundFee").signum() == 0 ? "" : o.get("reserveParkingRefundFee").getAsString());
            return result;
        });
        server.route(PATH + "getShareLotPhone", r -> lot(store, r.require("parkingLotNo")).get("phone").getAsString());
        server.route(PATH + "navigateSpace", r -> {
            JsonObject o = order(store, r);
            if (!active(o)) throw CarApi.bad("订单已完成");
            StringBuilder url = new StringBuilder("http://127.0.0.1:" + server.port() + "/web/indoor.html?");
            for (String name : new String[]{"plateNumber", "parkingLotName", "floor", "regionName", "reserveSpaceNo"}) {
                url.append(name).append('=').append(URLEncoder.encode(o.get(name).getAsString(), StandardCharsets.UTF_8)).append('&');
            }
            return url.substring(0, url.length() - 1);
        });
    }

    /** The payment provider's confirmation: a waiting payment is paid and its order moves on. */
    static boolean confirm(Store store, String payOrderNo) throws ParkServer.ApiException {
        settle(store);
        JsonObject payment = store.sharePayments.get(payOrderNo);
        if (payment == null || !"WAIT".equals(payment.get("state").getAsString())) return false;
        payment.addProperty("state", "PAID");
        JsonObject o = store.shareOrders.get(payment.get("reserveOrderNo").getAsString());
        if ("RESERVE_FEE".equals(payment.get("feeType").getAsString())) {
            o.addProperty("reserveState", "succ");
            o.addProperty("confirmTime", store.now());
        } else {
            add(o, "timeoutFee", dec(payment, "overtimeFee"));
            add(o, "payedTimeoutFee", dec(payment, "amount"));
            add(o, "reserveFeeUsed", dec(payment, "reserveFeeUsed"));
            long seconds = payment.get("timeoutSeconds").getAsLong() + (ParkingRecordApi.text(o, "timeoutSeconds").isEmpty() ? 0 : o.get("timeoutSeconds").getAsLong());
            o.addProperty("timeoutSeconds", String.valueOf(seconds));
            o.addProperty("isTimeOut", "OUT_STRATEGY_TIME".equals(payment.get("timeoutType").getAsString()) ? "OUT_TIMEOUT" : "IN_TIMEOUT");
            o.addProperty("showLeaveNoticePage", "OUT_STRATEGY_TIME".equals(payment.get("timeoutType").getAsString()));
            o.add("paidEnd", payment.get("paidUntil"));
        }
        record(store, o);
        return true;
    }

    /** The user's newest payment still waiting for the provider, or null. */
    static String waiting(Store store, String userId) throws ParkServer.ApiException {
        settle(store);
        String payOrderNo = null;
        for (JsonObject payment : store.sharePayments.values()) {
            if ("WAIT".equals(payment.get("state").getAsString())
                    && userId.equals(store.shareOrders.get(payment.get("reserveOrderNo").getAsString()).get("userId").getAsString())) {
                payOrderNo = payment.get("payOrderNo").getAsString();
            }
        }
        return payOrderNo;
    }

    /** The lot's gate: a car enters a lot (a new parking record), or leaves (parkingLotNo null). */
    static Object gate(Store store, String plateNumber, String parkingLotNo) throws ParkServer.ApiException {
        String now = ParkingRecordApi.time(store.now());
        if (parkingLotNo == null) {
            for (JsonObject record : store.parkingRecords) {
                if (plateNumber.equals(record.get("plateNumber").getAsString()) && ParkingRecordApi.text(record, "outTime").isEmpty()) record.addProperty("outTime", now);
            }
        } else {
            JsonObject record = new JsonObject();
            record.addProperty("parkingRecordNo", store.newId("PR"));
            record.addProperty("plateNumber", plateNumber);
            record.addProperty("parkingLotNo", lot(store, parkingLotNo).get("parkingLotNo").getAsString());
            record.addProperty("inTime", now);
            record.addProperty("outTime", (String) null);
            store.parkingRecords.add(record);
        }
        settle(store);
        return null;
    }

    interface Call<T> {
        T call() throws ParkServer.ApiException;
    }

    /** For Store's public hooks: a failure as an unchecked exception. */
    static <T> T unchecked(Call<T> call) {
        try {
            return call.call();
        } catch (ParkServer.ApiException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Moves every order and payment on to the present: payments past their deadline fail, orders end. */
    static void settle(Store store) throws ParkServer.ApiException {
        LocalDateTime now = now(store);
        for (JsonObject payment : store.sharePayments.values()) {
            if (!"WAIT".equals(payment.get("state").getAsString()) || store.now() < payment.get("deadline").getAsLong()) continue;
            payment.addProperty("state", "FAIL");
            JsonObject o = store.shareOrders.get(payment.get("reserveOrderNo").getAsString());
            if ("ing".equals(o.get("reserveState").getAsString())) end(store, o, "fail", false, ZERO, ZERO, "every_ok_and_refund_reserve_fee");
        }
        for (JsonObject o : store.shareOrders.values()) {
            if (!"succ".equals(o.get("reserveState").getAsString())) continue;
            JsonObject entry = entry(store, o);
            if ("YES".equals(o.get("isPosition").getAsString())) {
                if (entry != null && !ParkingRecordApi.text(entry, "outTime").isEmpty()) finish(store, o, at(entry.get("outTime").getAsString()));
            } else if (!now.isBefore(at(o.get("reserveEndTime").getAsString()))) {
                end(store, o, "end", true, dec(o, "reserveFee"), dec(o, "reserveParkingFee"), "after_time_and_break_reserve");
            }
        }
    }

    /** The car left after parking: unused started hours and the deposit come back, less overtime still unpaid. */
    static void finish(Store store, JsonObject o, LocalDateTime out) throws ParkServer.ApiException {
        LocalDateTime start = at(o.get("reserveStartTime").getAsString()), end = at(o.get("reserveEndTime").getAsString());
        BigDecimal unpaid = price(o).multiply(BigDecimal.valueOf(startedHours(at(o.get("paidEnd").getAsString()), out)));
        add(o, "timeoutFee", unpaid);
        BigDecimal parkingKept = price(o).multiply(BigDecimal.valueOf(Math.max(1, startedHours(start, out.isBefore(end) ? out : end)))).min(dec(o, "reserveParkingFee"));
        end(store, o, "end", false, dec(o, "reserveFeeUsed").add(unpaid).min(dec(o, "reserveFee")), parkingKept,
                parkingKept.compareTo(dec(o, "reserveParkingFee")) < 0 ? "before_time_and_deduct_part_fee" : "every_ok_and_refund_reserve_fee");
    }

    /** Ends an order with what it keeps of the deposit and of the parking fee (nothing was taken while unpaid). */
    static void end(Store store, JsonObject o, String state, boolean broke, BigDecimal reserveKept, BigDecimal parkingKept, String parkingState)
            throws ParkServer.ApiException {
        boolean paid = "succ".equals(o.get("reserveState").getAsString());
        times(store, o);
        BigDecimal reserveRefund = paid ? dec(o, "reserveFee").subtract(reserveKept).max(ZERO) : ZERO;
        BigDecimal parkingRefund = paid ? dec(o, "reserveParkingFee").subtract(parkingKept).max(ZERO) : ZERO;
        o.addProperty("reserveState", state);
        o.addProperty("endTime", ParkingRecordApi.time(store.now()));
        o.addProperty("isBreak", broke ? "yes" : "no");
        o.addProperty("reserveRefundFee", WalletApi.money(reserveRefund));
        o.addProperty("reserveParkingRefundFee", WalletApi.money(parkingRefund));
        o.addProperty("outResultState", paid && reserveRefund.compareTo(dec(o, "reserveFee")) < 0 ? "deducted" : "refunded");
        o.addProperty("reserveParkingState", parkingState);
        BigDecimal parkingIncome = paid ? dec(o, "reserveParkingFee").subtract(parkingRefund).add(dec(o, "payedTimeoutFee")) : ZERO;
        o.addProperty("totalAmount", WalletApi.money(paid ? parkingIncome.add(dec(o, "reserveFee")).subtract(reserveRefund) : ZERO));
        for (JsonObject payment : store.sharePayments.values()) {
            if (o.get("reserveOrderNo").equals(payment.get("reserveOrderNo")) && "WAIT".equals(payment.get("state").getAsString())) payment.addProperty("state", "CLOSED");
        }
        if (o.has("ownerId") && parkingIncome.signum() > 0) WalletApi.change(store, o.get("ownerId").getAsString(), parkingIncome, "共享车位收益", "已到账");
        release(store, o);
        record(store, o);
    }

    /** The cancel verdict of the moment, as the error the app reads. */
    static ParkServer.ApiException verdict(Store store, JsonObject o) {
        if (!active(o)) return new ParkServer.ApiException(FINISHED, "订单已完成");
        if ("YES".equals(o.get("isPosition").getAsString())) return new ParkServer.ApiException(IN_PARKING, "停车中，不能取消");
        if ("IN_PARKING".equals(inout(store, o))) return new ParkServer.ApiException(ENTERED_PARK, "已经进场，不能取消");
        String reserveFee = o.get("reserveFee").getAsString() + "元";
        long cancels = store.shareOrders.values().stream().filter(other -> other.has("cancelResult") && other.get("userId").equals(o.get("userId"))
                && other.get("endTime").getAsString().startsWith(now(store).toLocalDate().toString())).count();
        if ("ing".equals(o.get("reserveState").getAsString()) || freeCancelSeconds(store, o) > 0 && cancels < CANCELS_PER_DAY) {
            return new ParkServer.ApiException(NO_DUTY, "本次取消不收取费用，确定取消预约吗？");
        }
        if (freeCancelSeconds(store, o) > 0) {
            return new ParkServer.ApiException(DAY_LIMIT, "今日免费取消已达" + CANCELS_PER_DAY + "次上限，本次取消将收取预约费" + reserveFee + "，确定取消预约吗？");
        }
        if (now(store).isBefore(at(o.get("reserveStartTime").getAsString()).plusMinutes(LATE_MINUTES))) {
            return new ParkServer.ApiException(DUTY_NOT_LATE, "已过免费取消时间，本次取消将收取预约费" + reserveFee + "，确定取消预约吗？");
        }
        return new ParkServer.ApiException(DUTY_LATE, "已超过预约时间，本次取消将收取预约费" + reserveFee + "和停车费"
                + WalletApi.money(usedParking(o, now(store))) + "元，确定取消预约吗？");
    }

    /** A reserved order whose car is in the lot within its time: the lock may be opened. */
    static JsonObject lockable(Store store, JsonObject o) throws ParkServer.ApiException {
        if (!active(o)) throw new ParkServer.ApiException(FINISHED_FORBID_LOCK, "订单已完成，不能操作车位锁");
        if (!"succ".equals(o.get("reserveState").getAsString())) throw CarApi.bad("预约尚未成功");
        if (now(store).isBefore(at(o.get("reserveStartTime").getAsString()))) {
            throw new ParkServer.ApiException(NOT_RESERVE_TIME, "未到预约时间，预约开始时间为" + o.get("reserveStartTime").getAsString());
        }
        String inout = inout(store, o);
        if ("NOT_PARKING".equals(inout)) throw new ParkServer.ApiException(NO_ENTER_PARK, "未进入停车场，请先进场");
        if ("OUT_PARKING".equals(inout)) throw new ParkServer.ApiException(ENTERED_THEN_OUT, "已出场，不能操作车位锁");
        return o;
    }

    /** The overtime of a parked car past its paid end, as the app's TimeoutInfo. */
    static JsonObject timeoutInfo(Store store, JsonObject o) throws ParkServer.ApiException {
        settle(store);
        LocalDateTime now = now(store), paidEnd = at(o.get("paidEnd").getAsString());
        long seconds = overSeconds(store, o);
        if (seconds <= 0) throw CarApi.bad(active(o) ? "当前订单未超时" : "订单已完成");
        long hours = startedHours(paidEnd, now);
        BigDecimal fee = price(o).multiply(BigDecimal.valueOf(hours));
        boolean out = now.isAfter(at(o.get("spaceReserveEndTime").getAsString()));
        BigDecimal deposit = dec(o, "reserveFee").subtract(dec(o, "reserveFeeUsed"));
        JsonObject t = ParkingRecordApi.pick(o, "floor", "isException", "isPosition", "regionName", "reserveEndTime", "reserveOrderNo", "reserveParkingFee",
                "reserveStartTime", "shareReserveType", "shareType", "spaceReserveEndTime", "spaceReserveStartTime", "reserveTimeDesc");
        t.addProperty("feeType", "TIMEOUT_FEE");
        t.addProperty("freeCancelSeconds", 0);
        t.addProperty("isReserveExec", "NO");
        t.addProperty("isTimeOut", out ? "OUT_TIMEOUT" : "IN_TIMEOUT");
        t.addProperty("orderFeeDesc", WalletApi.money(fee));
        t.add("regionNo", o.get("regionName"));
        t.addProperty("renewalStartTime", paidEnd.format(MINUTE));
        t.addProperty("renewalEndTime", paidEnd.plusHours(hours).format(MINUTE));
        t.addProperty("renewalFee", WalletApi.money(fee));
        t.add("reserveFeeDesc", o.get("reserveFee"));
        t.add("reserveLotName", o.get("parkingLotName"));
        t.add("reserveLotNo", o.get("parkingLotNo"));
        t.add("reserveOrderTime", o.get("applyTime"));
        t.add("reservePlateNumber", o.get("plateNumber"));
        t.add("reserveSpaceName", o.get("reserveSpaceNo"));
        t.add("reserveSpaceNo", o.get("reserveSpaceNo"));
        t.add("state", o.get("reserveState"));
        t.addProperty("timeoutStartTime", paidEnd.format(MINUTE));
        t.addProperty("timeoutEndTime", now.format(MINUTE));
        t.addProperty("timeoutSeconds", seconds);
        t.addProperty("timeoutSecondsDesc", duration((seconds + 59) / 60));
        t.addProperty("timeoutType", out ? "OUT_STRATEGY_TIME" : "IN_STRATEGY_TIME");
        t.addProperty("balanceReserveFee", WalletApi.money(deposit));
        t.addProperty("needPayFee", WalletApi.money(out ? fee.subtract(deposit.min(fee)) : fee));
        t.addProperty("useReserveFee", out ? "YES" : "NO");
        return t;
    }

    /** An active order as the app's ReserveInfo. */
    static JsonObject info(Store store, JsonObject o) {
        LocalDateTime now = now(store);
        JsonObject i = ParkingRecordApi.pick(o, "applyTime", "parkingLotName", "parkingLotNo", "plateNumber", "reserveEndTime", "reserveOrderNo",
                "reserveSpaceNo", "reserveStartTime", "reserveState", "orderFee", "unit", "isException", "reserveFee", "reserveParkingFee",
                "shareReserveType", "shareType", "feeType", "isPosition", "spaceReserveStartTime", "spaceReserveEndTime", "payOrderNo",
                "reserveTimeDesc", "timeoutType", "spaceImgUrl", "showLeaveNoticePage", "payOrderFee");
        i.addProperty("isReserveExec", !now.isBefore(at(o.get("reserveStartTime").getAsString())) && now.isBefore(at(o.get("paidEnd").getAsString())) ? "YES" : "NO");
        // The app reads IN_PARKING as parked on the space (its confirm layout, lock closed to it): the car in the lot with the lock opened.
        i.addProperty("inoutType", "YES".equals(o.get("isPosition").getAsString()) ? inout(store, o) : "NOT_PARKING");
        long seconds = overSeconds(store, o);
        i.addProperty("isTimeOut", seconds <= 0 ? "NOT_TIMEOUT" : now.isAfter(at(o.get("spaceReserveEndTime").getAsString())) ? "OUT_TIMEOUT" : "IN_TIMEOUT");
        i.addProperty("timeoutSeconds", String.valueOf(Math.max(0, seconds)));
        i.addProperty("freeCancelSeconds", freeCancelSeconds(store, o));
        return i;
    }

    /** The order's row of the share records, kept up to date. */
    static void record(Store store, JsonObject o) {
        if (active(o)) times(store, o);
        JsonObject row = ParkingRecordApi.pick(o, "userId", "plateNumber", "parkingTime", "inTime", "outTime", "parkingLotNo", "parkingLotName",
                "totalAmount", "reserveOrderNo", "isBreak", "reserveStartTime", "reserveEndTime", "reserveFee", "reserveParkingFee", "reserveRefundFee",
                "reserveParkingRefundFee", "reserveState", "regionName", "timeoutFee", "reserveTimeDesc", "orderFee", "timeoutSeconds", "payedTimeoutFee", "isTimeOut");
        row.add("spaceNo", o.get("reserveSpaceNo"));
        row.add("reserveTime", o.get("applyTime"));
        row.add("startTime", o.get("reserveStartTime"));
        row.add("endTime", o.get("reserveEndTime"));
        row.add("createTime", o.get("applyTime"));
        row.addProperty("isMainOrder", true);
        row.add("parkingTotalAmount", o.get("totalAmount"));
        row.addProperty("refundOrderFee", WalletApi.money(dec(o, "reserveRefundFee").add(dec(o, "reserveParkingRefundFee"))));
        store.shareRecords.removeIf(other -> other.get("reserveOrderNo").equals(o.get("reserveOrderNo")));
        store.shareRecords.add(row);
    }

    /** The stay of the order's car from its parking record. */
    static void times(Store store, JsonObject o) {
        JsonObject entry = entry(store, o);
        o.addProperty("inTime", entry == null ? "" : entry.get("inTime").getAsString());
        o.addProperty("outTime", entry == null ? "" : ParkingRecordApi.text(entry, "outTime"));
        o.addProperty("parkingTime", entry == null ? "" : duration(Duration.between(at(entry.get("inTime").getAsString()),
                ParkingRecordApi.text(entry, "outTime").isEmpty() ? now(store) : at(entry.get("outTime").getAsString())).toMinutes()));
    }

    /** The parking record of the order's car at its lot that is current or ended after the order was made, or null. */
    static JsonObject entry(Store store, JsonObject o) {
        JsonObject entry = null;
        for (JsonObject record : store.parkingRecords) {
            if (record.get("plateNumber").equals(o.get("plateNumber")) && record.get("parkingLotNo").equals(o.get("parkingLotNo"))
                    && (ParkingRecordApi.text(record, "outTime").isEmpty() || record.get("outTime").getAsString().compareTo(o.get("applyTime").getAsString()) >= 0)) entry = record;
        }
        return entry;
    }

    static String inout(Store store, JsonObject o) {
        JsonObject entry = entry(store, o);
        return entry == null ? "NOT_PARKING" : ParkingRecordApi.text(entry, "outTime").isEmpty() ? "IN_PARKING" : "OUT_PARKING";
    }

    /** Seconds a parked car has stayed past its paid end (0 or less: none). */
    static long overSeconds(Store store, JsonObject o) {
        if (!active(o) || !"YES".equals(o.get("isPosition").getAsString()) || !"IN_PARKING".equals(inout(store, o))) return 0;
        return Duration.between(at(o.get("paidEnd").getAsString()), now(store)).getSeconds();
    }

    static int freeCancelSeconds(Store store, JsonObject o) {
        if (!"succ".equals(o.get("reserveState").getAsString())) return 0;
        return (int) Math.max(0, FREE_CANCEL_MINUTES * 60 - (store.now() - o.get("confirmTime").getAsLong()) / 1000);
    }

    /** The parking fee of the hours begun since the reservation started, at least one, at most all. */
    static BigDecimal usedParking(JsonObject o, LocalDateTime now) {
        return price(o).multiply(BigDecimal.valueOf(Math.max(1, startedHours(at(o.get("reserveStartTime").getAsString()), now)))).min(dec(o, "reserveParkingFee"));
    }

    /** A new payment of the order, waiting for the provider until its deadline; the order points at it. */
    static JsonObject payment(Store store, JsonObject o, String feeType, String timeoutType, BigDecimal amount, String payWay) {
        for (JsonObject other : store.sharePayments.values()) {
            if (other.get("reserveOrderNo").equals(o.get("reserveOrderNo")) && "WAIT".equals(other.get("state").getAsString())) other.addProperty("state", "CLOSED");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("payOrderNo", store.newId("PAY"));
        payment.add("reserveOrderNo", o.get("reserveOrderNo"));
        payment.addProperty("feeType", feeType);
        payment.addProperty("timeoutType", timeoutType);
        payment.addProperty("amount", WalletApi.money(amount));
        payment.addProperty("payWay", payWay);
        payment.addProperty("state", "WAIT");
        payment.addProperty("deadline", store.now() + PAY_MINUTES * 60000L);
        store.sharePayments.put(payment.get("payOrderNo").getAsString(), payment);
        o.add("payOrderNo", payment.get("payOrderNo"));
        o.addProperty("feeType", feeType);
        o.addProperty("timeoutType", timeoutType);
        o.add("payOrderFee", payment.get("amount"));
        return payment;
    }

    /** What the pay way's SDK takes: WeChat's pay request as URL-encoded JSON, else an order string. */
    static String payUrl(Store store, JsonObject payment) {
        String payOrderNo = payment.get("payOrderNo").getAsString();
        if (!"WXPAY".equals(payment.get("payWay").getAsString())) {
            // For ALIPAY this order string holds only the trade number, amount and subject, with
            // no signature. Alipay's app payment takes an order string that carries app_id,
            // method, charset, timestamp, version, sign_type and sign, with the trade number,
            // amount and subject inside biz_content.
            return "out_trade_no=" + payOrderNo + "&total_amount=" + payment.get("amount").getAsString() + "&subject="
                    + URLEncoder.encode("RESERVE_FEE".equals(payment.get("feeType").getAsString()) ? "共享车位预约" : "共享车位超时费", StandardCharsets.UTF_8);
        }
        JsonObject request = new JsonObject();
        request.addProperty("appid", ParkingRecordApi.text(store.seed, "wechatAppId"));
        request.addProperty("noncestr", store.digits(16));
        request.addProperty("package", "Sign=WXPay");
        request.addProperty("partnerid", ParkingRecordApi.text(store.seed, "wechatPartnerId"));
        request.addProperty("prepayid", payOrderNo);
        request.addProperty("timestamp", String.valueOf(store.now() / 1000));
        // The sign here is the upper-case MD5 of these joined fields alone. WeChat Pay's APP
        // request instead appends the merchant's API key as "&key=…" to the fields sorted by name
        // before hashing. The prepayid is this payment's own number, where WeChat issues one
        // through its unified order call.
        String signed = request.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue().getAsString()).collect(Collectors.joining("&"));
        try {
            request.addProperty("sign", String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8)))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return URLEncoder.encode(request.toString(), StandardCharsets.UTF_8);
    }

    /** The lot's shared spaces, cheapest first: its own (seed) and its owners' approved shared strategies. */
    static List<JsonObject> spaces(Store store, String parkingLotNo) throws ParkServer.ApiException {
        List<JsonObject> spaces = new ArrayList<>();
        for (JsonObject seeded : Store.objects(lot(store, parkingLotNo).getAsJsonArray("sharedSpaces"))) {
            JsonObject space = seeded.deepCopy();
            space.addProperty("shareType", "B2C");
            space.addProperty("parkingLotNo", parkingLotNo);
            spaces.add(space);
        }
        for (JsonObject strategy : store.strategies.values()) {
            String share = ParkingRecordApi.text(strategy, "shareState");
            if (!parkingLotNo.equals(strategy.get("parkingLotNo").getAsString()) || !"AUDIT_PASS".equals(strategy.get("auditState").getAsString())
                    || !("FREE".equals(share) || "USING".equals(share)) || ParkingRecordApi.text(strategy, "startTime").isEmpty()) continue;
            JsonObject space = ParkingRecordApi.pick(strategy, "parkingLotNo", "floor", "unitPrice", "startTime", "endTime", "strategyNo");
            space.add("spaceNo", strategy.get("parkingSpaceName"));
            space.add("region", strategy.get("regionName"));
            space.add("ownerId", strategy.get("userNo"));
            space.addProperty("lockId", String.format("01%010X", strategy.get("strategyNo").getAsString().hashCode() & 0xFFFFFFFFL));
            space.addProperty("shareType", "C2C");
            spaces.add(space);
        }
        spaces.sort(Comparator.comparing(ShareApi::price));
        return spaces;
    }

    /** The spaces (in their order) free for the whole of [in, out). */
    static List<JsonObject> offer(Store store, List<JsonObject> spaces, LocalDateTime in, LocalDateTime out) {
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject space : spaces) {
            LocalDateTime until = freeUntil(store, space, in);
            if (until != null && !out.isAfter(until)) free.add(space);
        }
        return free;
    }

    /** Until when the space stays free from a moment (its sharing window's end, or the next order on it); null if taken or not shared then. */
    static LocalDateTime freeUntil(Store store, JsonObject space, LocalDateTime from) {
        LocalDateTime[] window = window(space, from);
        if (window == null) return null;
        LocalDateTime until = window[1];
        for (JsonObject o : store.shareOrders.values()) {
            if (!active(o) || !o.get("parkingLotNo").equals(space.get("parkingLotNo")) || !o.get("reserveSpaceNo").equals(space.get("spaceNo"))) continue;
            LocalDateTime start = at(o.get("reserveStartTime").getAsString()), end = at(o.get("paidEnd").getAsString());
            if ("YES".equals(o.get("isPosition").getAsString()) && end.isBefore(now(store))) end = now(store).plusMinutes(1);
            if (!from.isBefore(start) && from.isBefore(end)) return null;
            if (start.isAfter(from) && start.isBefore(until)) until = start;
        }
        return until;
    }

    /** The sharing window holding a moment, or null: from..to on one day, over midnight when to comes first. */
    static LocalDateTime[] window(JsonObject space, LocalDateTime t) {
        LocalDate day = t.toLocalDate();
        if (allDay(space)) return new LocalDateTime[]{day.atStartOfDay(), day.plusDays(2).atStartOfDay()};
        LocalTime from = LocalTime.parse(space.get("startTime").getAsString()), to = LocalTime.parse(space.get("endTime").getAsString()), x = t.toLocalTime();
        if (from.isBefore(to)) return x.isBefore(from) || !x.isBefore(to) ? null : new LocalDateTime[]{day.atTime(from), day.atTime(to)};
        if (!x.isBefore(from)) return new LocalDateTime[]{day.atTime(from), day.plusDays(1).atTime(to)};
        return x.isBefore(to) ? new LocalDateTime[]{day.minusDays(1).atTime(from), day.atTime(to)} : null;
    }

    static boolean allDay(JsonObject space) {
        String from = ParkingRecordApi.text(space, "startTime"), to = ParkingRecordApi.text(space, "endTime");
        return from.isEmpty() || LocalTime.parse(from).equals(LocalTime.parse(to));
    }

    /** Puts the order on a space (a strategy's space is in use meanwhile). */
    static void take(Store store, JsonObject o, JsonObject space) {
        o.add("reserveSpaceNo", space.get("spaceNo"));
        o.add("floor", space.get("floor"));
        o.add("regionName", space.get("region"));
        o.add("lockId", space.get("lockId"));
        o.add("shareType", space.get("shareType"));
        o.remove("strategyNo");
        o.remove("ownerId");
        if (space.has("strategyNo")) {
            o.add("strategyNo", space.get("strategyNo"));
            o.add("ownerId", space.get("ownerId"));
            store.strategies.get(space.get("strategyNo").getAsString()).addProperty("shareState", "USING");
        }
    }

    /** Gives a strategy's space back to sharing. */
    static void release(Store store, JsonObject o) {
        JsonObject strategy = o.has("strategyNo") ? store.strategies.get(o.get("strategyNo").getAsString()) : null;
        if (strategy != null && "USING".equals(ParkingRecordApi.text(strategy, "shareState"))) strategy.addProperty("shareState", "FREE");
    }

    static JsonObject order(Store store, ParkServer.Request r) throws ParkServer.ApiException {
        settle(store);
        JsonObject o = store.shareOrders.get(r.require("reserveOrderNo"));
        if (o == null) throw CarApi.bad("预约订单不存在");
        return o;
    }

    static JsonObject lot(Store store, String parkingLotNo) throws ParkServer.ApiException {
        for (JsonObject park : Store.objects(store.seedArray("parks"))) {
            if (park.get("parkingLotNo").getAsString().equals(parkingLotNo)) return park;
        }
        throw CarApi.bad("停车场不存在");
    }

    static boolean active(JsonObject o) {
        String state = o.get("reserveState").getAsString();
        return "ing".equals(state) || "succ".equals(state);
    }

    static String payWay(String payWay) throws ParkServer.ApiException {
        if (!PAY_WAYS.contains(payWay)) throw CarApi.bad("不支持的支付方式");
        return payWay;
    }

    /** Whole hours of a reservation, started hours counting. */
    static long hours(LocalDateTime in, LocalDateTime out) throws ParkServer.ApiException {
        long hours = startedHours(in, out);
        if (!out.isAfter(in) || hours > MAX_HOURS) throw CarApi.bad("预约时长须为1至" + MAX_HOURS + "小时");
        return hours;
    }

    static long startedHours(LocalDateTime from, LocalDateTime to) {
        long seconds = Duration.between(from, to).getSeconds();
        return seconds <= 0 ? 0 : (seconds + 3599) / 3600;
    }

    static BigDecimal price(JsonObject spaceOrOrder) {
        return new BigDecimal(spaceOrOrder.get("unitPrice").getAsString());
    }

    static BigDecimal dec(JsonObject object, String name) {
        return new BigDecimal(object.get(name).getAsString());
    }

    static void add(JsonObject o, String name, BigDecimal amount) {
        o.addProperty(name, WalletApi.money(dec(o, name).add(amount)));
    }

    static String duration(long minutes) {
        return (minutes >= 60 ? minutes / 60 + "小时" : "") + minutes % 60 + "分钟";
    }

    static LocalDateTime now(Store store) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(store.now()), ZoneId.systemDefault());
    }

    /** "yyyy-MM-dd HH:mm" with or without seconds. */
    static LocalDateTime at(String time) {
        return LocalDateTime.parse(time.trim().replace(' ', 'T'));
    }
}
