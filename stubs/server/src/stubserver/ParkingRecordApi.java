/*
 * Part of the stand-in for the app's server: the parking records of the user's cars, their fees,
 * payment links, the record lists and invoices. Records start from the seed's parkingRecords
 * (times in minutes relative to the server's start, a null outTime meaning still parked); a fee is
 * worked out from the stay and the car park's price: nothing within its free time, else unitPrice
 * per started hour, at most dayTopPrice for each day. Share records are the rows that the share
 * endpoints append to Store.shareRecords.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * At registration, each seeded parking record is copied into Store.parkingRecords with a new
 * record number and with inTime and outTime as clock times counted from that moment; the routes
 * then serve from those records. view works out a record's car park, stay and fee afresh on each
 * call, so the fee of a car still parked keeps growing with the clock. For example, with unitPrice
 * 3 and dayTopPrice 20, a 1500-minute stay is one full day at 20 plus one started hour at 3,
 * giving 23. The invoice route groups the chosen records into one line per car park and stamps
 * each record with its line's openNo, so invoiceable never offers that record again. The list
 * routes keep rows whose time, cut to getTime's length, is not later than getTime, and pass them
 * to Store.page by pageNum and pageSize. payUrl builds a link to this server's own web/pay.html
 * page, with the fee fields in its query.
 */
final class ParkingRecordApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] FEE = {"plateNumber", "parkingLotName", "parkingRecordNo", "inTime", "parkingTime", "totalAmount", "needPayAmount", "unit", "remark"};
    static final String[] TEMPORARY = {"plateNumber", "parkingLotName", "inTime", "outTime", "parkingTime", "totalAmount"};
    static final String[] INVOICE_ORDER = {"plateNumber", "parkingTime", "inTime", "outTime", "parkingLotNo", "parkingLotName", "totalAmount", "parkingRecordNo", "unit"};

    private ParkingRecordApi() {
    }

    static void register(ParkServer server, Store store) {
        long start = System.currentTimeMillis();
        for (JsonObject seeded : Store.objects(store.seedArray("parkingRecords"))) {
            JsonObject record = new JsonObject();
            record.addProperty("parkingRecordNo", store.newId("PR"));
            record.addProperty("plateNumber", seeded.get("plateNumber").getAsString());
            record.addProperty("parkingLotNo", seeded.get("parkingLotNo").getAsString());
            record.addProperty("inTime", time(start + seeded.get("inTime").getAsLong() * 60000));
            record.addProperty("outTime", seeded.get("outTime").isJsonNull() ? null : time(start + seeded.get("outTime").getAsLong() * 60000));
            store.parkingRecords.add(record);
        }
        server.route("pay/1.0.0/getBatchParkingFee", r -> {
            List<JsonObject> fees = new ArrayList<>();
            for (JsonObject record : recordsOf(store, r.get("userId"))) {
                if (text(record, "outTime").isEmpty()) fees.add(pick(view(store, record), FEE));
            }
            return fees;
        });
        server.route("pay/1.0.0/payUrl", r -> {
            JsonObject record = null;
            for (JsonObject candidate : store.parkingRecords) {
                if (candidate.get("parkingRecordNo").getAsString().equals(r.require("recordSynId"))) record = candidate;
            }
            if (record == null || !record.get("plateNumber").getAsString().equals(r.require("plateNumber"))) throw CarApi.bad("停车记录不存在");
            if (!text(record, "outTime").isEmpty()) throw CarApi.bad("车辆已离场");
            JsonObject fee = view(store, record);
            if (new BigDecimal(fee.get("needPayAmount").getAsString()).signum() == 0) throw CarApi.bad("当前无需缴费");
            StringBuilder url = new StringBuilder("http://127.0.0.1:" + server.port() + "/web/pay.html?payOrderNo=" + store.newId("PAY"));
            for (String name : new String[]{"plateNumber", "parkingLotName", "inTime", "parkingTime", "needPayAmount", "unit"}) {
                url.append('&').append(name).append('=').append(URLEncoder.encode(fee.get(name).getAsString(), StandardCharsets.UTF_8));
            }
            JsonObject payUrl = new JsonObject();
            payUrl.addProperty("payUrl", url.toString());
            payUrl.addProperty("payWay", "WXPAY");
            return payUrl;
        });
        server.route("record/1.0.0/getParkingRecord", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject record : recordsOf(store, r.get("userId"))) {
                if (notAfter(record.get("inTime").getAsString(), r.get("getTime"))) rows.add(pick(view(store, record), TEMPORARY));
            }
            return Store.page(rows, r.getInt("pageNum", 1), r.getInt("pageSize", 10));
        });
        server.route("record/1.0.0/getShareRecord", r -> {
            String userId = r.get("userId");
            store.user(userId);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : store.shareRecords) {
                if (userId.equals(row.get("userId").getAsString()) && notAfter(text(row, "createTime"), r.get("getTime"))) {
                    JsonObject copy = row.deepCopy();
                    copy.remove("userId");
                    rows.add(copy);
                }
            }
            rows.sort((a, b) -> text(b, "createTime").compareTo(text(a, "createTime")));
            return Store.page(rows, r.getInt("pageNum", 1), r.getInt("pageSize", 10));
        });
        server.route("invoice/1.0.0/getInvoiceOrders", r -> {
            String selDate = r.get("selDate");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject record : invoiceable(store, r.get("userId"))) {
                String inTime = record.get("inTime").getAsString();
                if ((selDate == null || selDate.isEmpty() || inMonth(inTime, selDate)) && notAfter(inTime, r.get("getTime"))) {
                    rows.add(pick(view(store, record), INVOICE_ORDER));
                }
            }
            return Store.page(rows, r.getInt("pageNum", 1), r.getInt("pageSize", 10));
        });
        server.route("invoice/1.0.0/invoice", r -> {
            String userId = r.get("userId");
            List<JsonObject> open = invoiceable(store, userId);
            int invoiceType = r.getInt("invoiceType", -1);
            if (invoiceType != 0 && invoiceType != 1) throw CarApi.bad("发票类型不正确");
            if (invoiceType == 1) r.require("ein");
            if (!r.require("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw CarApi.bad("邮箱格式不正确");
            String now = time(System.currentTimeMillis());
            Map<String, JsonObject> lines = new LinkedHashMap<>();
            BigDecimal total = BigDecimal.ZERO;
            for (String no : new LinkedHashSet<>(Arrays.asList(r.require("parkingRecordNos").split("\\s*,\\s*")))) {
                JsonObject record = open.stream().filter(o -> o.get("parkingRecordNo").getAsString().equals(no)).findFirst()
                        .orElseThrow(() -> CarApi.bad("停车记录不可开票: " + no));
                JsonObject view = view(store, record);
                JsonObject line = lines.get(view.get("parkingLotNo").getAsString());
                if (line == null) {
                    line = new JsonObject();
                    line.addProperty("openNo", store.newId("IN"));
                    line.addProperty("invoiceNo", store.digits(8));
                    line.addProperty("parkingLotNo", view.get("parkingLotNo").getAsString());
                    line.addProperty("parkingLotName", view.get("parkingLotName").getAsString());
                    line.addProperty("invoiceType", String.valueOf(invoiceType));
                    line.addProperty("invoiceHead", r.require("invoiceHead"));
                    line.addProperty("ein", r.get("ein"));
                    line.addProperty("invoiceContent", "停车服务费");
                    line.addProperty("invoiceAmount", "0.00");
                    line.addProperty("openTime", now);
                    line.addProperty("parkingNum", "0");
                    line.addProperty("electronicInvoiceType", 2);
                    line.addProperty("unit", WalletApi.UNIT);
                    line.add("records", new JsonArray());
                    lines.put(view.get("parkingLotNo").getAsString(), line);
                }
                BigDecimal amount = new BigDecimal(view.get("totalAmount").getAsString());
                line.addProperty("invoiceAmount", WalletApi.money(new BigDecimal(line.get("invoiceAmount").getAsString()).add(amount)));
                line.getAsJsonArray("records").add(no);
                line.addProperty("parkingNum", String.valueOf(line.getAsJsonArray("records").size()));
                total = total.add(amount);
            }
            JsonObject invoice = new JsonObject();
            invoice.addProperty("openNo", store.newId("IA"));
            invoice.addProperty("userId", userId);
            invoice.addProperty("applyTime", now);
            invoice.addProperty("invoiceTotalAmount", WalletApi.money(total));
            invoice.addProperty("openStatus", "1");
            invoice.addProperty("unit", WalletApi.UNIT);
            for (String field : new String[]{"email", "address", "phone", "openBank", "bankAccount", "remarks"}) invoice.addProperty(field, r.get(field));
            JsonArray list = new JsonArray();
            for (JsonObject line : lines.values()) {
                list.add(line);
                for (JsonElement no : line.getAsJsonArray("records")) {
                    for (JsonObject record : open) {
                        if (record.get("parkingRecordNo").getAsString().equals(no.getAsString())) record.addProperty("openNo", line.get("openNo").getAsString());
                    }
                }
            }
            invoice.add("list", list);
            store.invoices.add(invoice);
            return null;
        });
        server.route("invoice/1.0.0/getInvoices", r -> {
            String userId = r.get("userId");
            store.user(userId);
            List<JsonObject> rows = new ArrayList<>();
            for (int i = store.invoices.size() - 1; i >= 0; i--) {
                JsonObject invoice = store.invoices.get(i);
                if (userId.equals(invoice.get("userId").getAsString()) && notAfter(invoice.get("applyTime").getAsString(), r.get("getTime"))) {
                    rows.add(pick(invoice, "openNo", "applyTime", "invoiceTotalAmount", "openStatus", "unit"));
                }
            }
            return Store.page(rows, r.getInt("pageNum", 1), r.getInt("pageSize", 10));
        });
        server.route("invoice/1.0.0/getInvoiceInfo", r -> {
            for (JsonObject invoice : store.invoices) {
                if (!invoice.get("openNo").getAsString().equals(r.require("openNo"))) continue;
                JsonObject info = new JsonObject();
                info.add("email", invoice.get("email"));
                JsonArray list = new JsonArray();
                for (JsonElement line : invoice.getAsJsonArray("list")) {
                    JsonObject copy = line.getAsJsonObject().deepCopy();
                    copy.remove("records");
                    list.add(copy);
                }
                info.add("list", list);
                return info;
            }
            throw CarApi.bad("发票不存在");
        });
        server.route("invoice/1.0.0/getParkingRecords", r -> {
            for (JsonObject invoice : store.invoices) {
                for (JsonElement line : invoice.getAsJsonArray("list")) {
                    if (!line.getAsJsonObject().get("openNo").getAsString().equals(r.require("openInvoceNo"))) continue;
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonObject record : store.parkingRecords) {
                        if (line.getAsJsonObject().getAsJsonArray("records").contains(record.get("parkingRecordNo"))
                                && notAfter(record.get("inTime").getAsString(), r.get("getTime"))) {
                            rows.add(0, pick(view(store, record), INVOICE_ORDER));
                        }
                    }
                    return Store.page(rows, r.getInt("pageNum", 1), r.getInt("pageSize", 10));
                }
            }
            throw CarApi.bad("发票不存在");
        });
    }

    /** The parking records of the user's cars, newest first. */
    static List<JsonObject> recordsOf(Store store, String userId) throws ParkServer.ApiException {
        List<String> plates = new ArrayList<>();
        for (JsonObject car : CarApi.carsOf(store, userId)) plates.add(car.get("plateNumber").getAsString());
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : store.parkingRecords) {
            if (plates.contains(record.get("plateNumber").getAsString())) records.add(record);
        }
        records.sort((a, b) -> b.get("inTime").getAsString().compareTo(a.get("inTime").getAsString()));
        return records;
    }

    /** Finished records with a fee that no invoice holds yet. */
    static List<JsonObject> invoiceable(Store store, String userId) throws ParkServer.ApiException {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : recordsOf(store, userId)) {
            if (!text(record, "outTime").isEmpty() && !record.has("openNo")
                    && new BigDecimal(view(store, record).get("totalAmount").getAsString()).signum() > 0) records.add(record);
        }
        return records;
    }

    /** A record with its car park, stay and fee worked out (a stay still going lasts until now). */
    static JsonObject view(Store store, JsonObject record) {
        JsonObject park = null;
        for (JsonObject candidate : Store.objects(store.seedArray("parks"))) {
            if (candidate.get("parkingLotNo").getAsString().equals(record.get("parkingLotNo").getAsString())) park = candidate;
        }
        LocalDateTime in = LocalDateTime.parse(record.get("inTime").getAsString(), TIME);
        LocalDateTime out = text(record, "outTime").isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(record.get("outTime").getAsString(), TIME);
        long minutes = Math.max(0, Duration.between(in, out).toMinutes());
        BigDecimal unitPrice = new BigDecimal(park.get("unitPrice").getAsString());
        BigDecimal dayTop = new BigDecimal(park.get("dayTopPrice").getAsString());
        String freeTime = park.get("freeTime").getAsString();
        String digits = freeTime.replaceAll("\\D", "");
        long free = digits.isEmpty() ? 0 : Long.parseLong(digits) * (freeTime.contains("小时") ? 60 : 1);
        BigDecimal fee = minutes <= free ? BigDecimal.ZERO : dayTop.multiply(BigDecimal.valueOf(minutes / 1440))
                .add(unitPrice.multiply(BigDecimal.valueOf((minutes % 1440 + 59) / 60)).min(dayTop));
        JsonObject view = record.deepCopy();
        view.addProperty("parkingLotName", park.get("parkingLotName").getAsString());
        view.addProperty("parkingTime", (minutes >= 60 ? minutes / 60 + "小时" : "") + minutes % 60 + "分钟");
        view.addProperty("totalAmount", WalletApi.money(fee));
        view.addProperty("needPayAmount", WalletApi.money(fee));
        view.addProperty("unit", WalletApi.UNIT);
        view.addProperty("remark", "每小时" + unitPrice + "元，每日封顶" + dayTop + "元" + (free > 0 ? "，" + freeTime + "内免费" : ""));
        return view;
    }

    /** Only the named fields of an object, in that order (absent ones as null). */
    static JsonObject pick(JsonObject from, String... names) {
        JsonObject to = new JsonObject();
        for (String name : names) to.add(name, from.has(name) ? from.get(name) : JsonNull.INSTANCE);
        return to;
    }

    /** Whether a "yyyy-MM-dd HH:mm:ss" time is not later than getTime, compared at getTime's precision; no getTime lets every row through. */
    static boolean notAfter(String time, String getTime) {
        if (getTime == null || getTime.isEmpty()) return true;
        return time.substring(0, Math.min(time.length(), getTime.length())).compareTo(getTime) <= 0;
    }

    /** Whether a time falls in the month selDate names ("yyyy-M" or "yyyy-MM"). */
    static boolean inMonth(String time, String selDate) {
        int[] month = Arrays.stream(selDate.split("-")).limit(2).mapToInt(Integer::parseInt).toArray();
        LocalDateTime at = LocalDateTime.parse(time, TIME);
        return at.getYear() == month[0] && at.getMonthValue() == month[1];
    }

    static String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
