/*
 * Part of the stand-in for the app's server: the user's shared spaces (strategies). A space is
 * declared with its photos (releaseSpace after the phone check, commitAudit with property papers)
 * and waits for the audit (Store.auditStrategy, the back office's part); an approved space is
 * switched on (FREE) or off (CLOSED) by its owner, within the time window and at the price he
 * sets. The seed's boundPlates name the plates bound to spaces per lot and their phones; the codes
 * sent to those phones, the PDF e-mails and the look-ups of lots that don't share are kept in Store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class MyParkApi {
    static final String PATH = "sharedReleaseC2C/1.0.0/lotSapce/person/";
    static final String[] MY_PARK = {"strategyNo", "parkingLotNo", "parkingLotName", "floor", "regionName", "parkingSpaceName",
            "startTime", "endTime", "unitPrice", "auditState", "auditFailReason", "shareState"};
    static final int WRONG_CAPTCHA = 2001;
    static final int NO_BIND_PLACE_BY_PLATE = 2002;
    static final int CODE_LENGTH = 4;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    private MyParkApi() {
    }

    static void register(ParkServer server, Store store) {
        server.route(PATH + "getStrategyList", r -> {
            String userNo = r.get("userNo");
            store.user(userNo);
            List<JsonObject> parks = new ArrayList<>();
            for (JsonObject strategy : store.strategies.values()) {
                if (userNo.equals(strategy.get("userNo").getAsString())) parks.add(ParkingRecordApi.pick(strategy, MY_PARK));
            }
            return parks;
        });
        server.route(PATH + "updateStrategyState", r -> {
            JsonObject strategy = strategy(store, r.require("strategyNo"));
            String share = ParkingRecordApi.text(strategy, "shareState");
            if (!"AUDIT_PASS".equals(strategy.get("auditState").getAsString()) || !("FREE".equals(share) || "CLOSED".equals(share))) {
                throw CarApi.bad("该车位当前不能切换共享状态");
            }
            switch (r.require("strategyState")) {
                case "EFFECTIVE":
                    if (ParkingRecordApi.text(strategy, "startTime").isEmpty()) throw CarApi.bad("请先设置共享时间和价格");
                    strategy.addProperty("shareState", "FREE");
                    break;
                case "INVALID":
                    strategy.addProperty("shareState", "CLOSED");
                    break;
                default:
                    throw CarApi.bad("共享状态不正确");
            }
            return null;
        });
        server.route(PATH + "delStrategyInfo", r -> {
            JsonObject strategy = strategy(store, r.require("strategyNo"));
            if ("AUDIT_PASS".equals(strategy.get("auditState").getAsString()) && !"CLOSED".equals(ParkingRecordApi.text(strategy, "shareState"))) {
                throw CarApi.bad("请先关闭共享再删除");
            }
            store.strategies.remove(strategy.get("strategyNo").getAsString());
            return null;
        });
        ParkServer.Handler setTimeAndPrice = r -> {
            JsonObject strategy = strategy(store, r.require("strategyNo"));
            LocalTime start = LocalTime.parse(r.require("startTime"));
            LocalTime end = LocalTime.parse(r.require("endTime"));
            BigDecimal price = new BigDecimal(r.require("unitPrice"));
            if (price.signum() <= 0) throw CarApi.bad("价格须大于0");
            JsonObject park = HomeApi.park(store, strategy.get("parkingLotNo").getAsString());
            if (start.equals(end) && park.get("bizHourEnd").getAsInt() != park.get("bizHourStart").getAsInt()) {
                throw CarApi.bad("该车位不支持全天共享");
            }
            strategy.addProperty("startTime", start.format(TIME));
            strategy.addProperty("endTime", end.format(TIME));
            strategy.addProperty("unitPrice", WalletApi.money(price));
            return null;
        };
        server.route(PATH + "addStrategyInfo", setTimeAndPrice);
        server.route(PATH + "updateStrategyInfo", setTimeAndPrice);
        server.route(PATH + "sendSpacePdfToUser", r -> {
            String mail = r.require("userMail");
            String spaceNo = r.require("spaceNo");
            if (!mail.matches("[^@\\s]+@[^@\\s]+")) throw CarApi.bad("邮箱格式不正确");
            for (JsonObject strategy : store.strategies.values()) {
                if (spaceNo.equals(strategy.get("parkingSpaceName").getAsString())) {
                    JsonObject sent = new JsonObject();
                    sent.addProperty("userMail", mail);
                    sent.addProperty("spaceNo", spaceNo);
                    sent.addProperty("strategyNo", strategy.get("strategyNo").getAsString());
                    sent.addProperty("sendTime", ParkingRecordApi.time(System.currentTimeMillis()));
                    store.spacePdfMails.add(sent);
                    return null;
                }
            }
            throw CarApi.bad("车位不存在");
        });
        server.route("search/lot/suggest", r -> {
            String prefix = String.valueOf(r.get("prefix")).trim();
            List<JsonObject> lots = new ArrayList<>();
            for (JsonObject park : Store.objects(store.seedArray("parks"))) {
                if (r.get("prefix") != null && !prefix.isEmpty() && park.get("parkingLotName").getAsString().contains(prefix)) {
                    JsonObject lot = ParkingRecordApi.pick(park, "parkingLotNo", "parkingLotName");
                    // The app reads an empty isShare as a lot that shares.
                    lot.addProperty("isShare", park.get("isShare").getAsInt() == 1 ? "" : "0");
                    lots.add(lot);
                }
            }
            return lots;
        });
        server.route(PATH + "getUserBindPhones", r -> {
            String plate = r.require("plateNumber");
            for (JsonObject bound : boundPlates(lot(store, r.require("parkingLotNo")))) {
                if (!plate.equals(bound.get("plateNumber").getAsString())) continue;
                List<String> phones = new ArrayList<>();
                for (JsonElement phone : bound.getAsJsonArray("phones")) phones.add(phone.getAsString().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                return String.join("、", phones);
            }
            throw new ParkServer.ApiException(NO_BIND_PLACE_BY_PLATE, "该车牌未绑定车位");
        });
        server.route(PATH + "sendVerificationCode", r -> {
            String phone = UserApi.checkPhone(r.require("phoneNo"));
            if (!boundPhone(store, phone)) throw CarApi.bad("该手机号未绑定车位");
            store.spaceCodes.put(phone, store.digits(CODE_LENGTH));
            return null;
        });
        server.route(PATH + "validateVerificationCode", r -> {
            String phone = r.require("phoneNo");
            String expected = store.spaceCodes.get(phone);
            if (expected == null || !expected.equals(r.require("authCode"))) throw new ParkServer.ApiException(WRONG_CAPTCHA, "验证码错误");
            store.spaceCodes.remove(phone);
            store.verifiedPhones.add(phone);
            return null;
        });
        server.route(PATH + "getLotRegionAndFloor", r -> {
            return ParkingRecordApi.pick(lot(store, r.require("parkingLotNo")), "floors", "parkingLotName", "regions");
        });
        server.route(PATH + "releaseSpace", r -> {
            String authPhone = r.get("authPhone");
            if (authPhone != null && !authPhone.isEmpty() && !store.verifiedPhones.contains(authPhone)) throw CarApi.bad("手机号未通过验证");
            return declare(store, r, "plateNumber", "authPhone");
        });
        server.route(PATH + "commitAudit", r -> {
            int personBelong = r.getInt("personBelong", 0);
            if (personBelong < 1 || personBelong > 3) throw CarApi.bad("车位归属不正确");
            return declare(store, r, "personBelong", "spaceExpiryDate");
        });
        server.route(PATH + "incryNonShareCheckNum", r -> {
            String lotNo = lot(store, r.require("parkingLotNo")).get("parkingLotNo").getAsString();
            store.nonShareChecks.merge(lotNo, 1, Integer::sum);
            return null;
        });
    }

    /** A new strategy pending audit from a declaration, its images kept; answers its number. */
    static String declare(Store store, ParkServer.Request r, String... kept) throws ParkServer.ApiException {
        store.user(r.get("userNo"));
        JsonObject park = lot(store, r.require("parkingLotNo"));
        JsonObject strategy = new JsonObject();
        strategy.addProperty("parkingLotNo", park.get("parkingLotNo").getAsString());
        strategy.addProperty("parkingLotName", park.get("parkingLotName").getAsString());
        for (String name : new String[]{"floor", "regionName", "parkingSpaceName"}) strategy.addProperty(name, r.require(name));
        for (String name : new String[]{"startTime", "endTime", "unitPrice", "auditFailReason"}) strategy.add(name, null);
        strategy.addProperty("auditState", "AUDITING");
        strategy.addProperty("shareState", "CLOSED");
        strategy.addProperty("userNo", r.get("userNo"));
        for (String name : new String[]{"isLimithigh", "isSolid"}) strategy.addProperty(name, r.getInt(name, 0));
        for (String name : kept) strategy.addProperty(name, r.get(name));
        for (JsonObject other : store.strategies.values()) {
            if (!"AUDIT_REFUSED".equals(other.get("auditState").getAsString()) && !"AUDIT_END".equals(other.get("auditState").getAsString())
                    && ParkingRecordApi.pick(other, "parkingLotNo", "floor", "regionName", "parkingSpaceName")
                    .equals(ParkingRecordApi.pick(strategy, "parkingLotNo", "floor", "regionName", "parkingSpaceName"))) {
                throw CarApi.bad("该车位已提交");
            }
        }
        JsonArray images = r.json == null || !r.json.has("shareLotSpaceImgs") ? new JsonArray() : r.json.getAsJsonArray("shareLotSpaceImgs");
        int places = 0;
        for (JsonObject image : Store.objects(images)) {
            Base64.getMimeDecoder().decode(image.get("imgBase64").getAsString());
            if ("PARKING_SPACE_IMG".equals(image.get("imgType").getAsString())) places++;
        }
        if (places < 2) throw CarApi.bad("请上传两张车位照片");
        strategy.add("shareLotSpaceImgs", images);
        strategy.addProperty("strategyNo", store.newId("ST"));
        store.strategies.put(strategy.get("strategyNo").getAsString(), strategy);
        return strategy.get("strategyNo").getAsString();
    }

    static JsonObject strategy(Store store, String strategyNo) throws ParkServer.ApiException {
        JsonObject strategy = store.strategies.get(strategyNo);
        if (strategy == null) throw CarApi.bad("车位不存在");
        return strategy;
    }

    static JsonObject lot(Store store, String parkingLotNo) throws ParkServer.ApiException {
        JsonObject park = HomeApi.park(store, parkingLotNo);
        if (park == null) throw CarApi.bad("停车场不存在");
        return park;
    }

    /** The seed's plates bound to spaces at a lot, with their phones. */
    static List<JsonObject> boundPlates(JsonObject park) {
        return park.has("boundPlates") ? Store.objects(park.getAsJsonArray("boundPlates")) : new ArrayList<>();
    }

    static boolean boundPhone(Store store, String phone) {
        for (JsonObject park : Store.objects(store.seedArray("parks"))) {
            for (JsonObject bound : boundPlates(park)) {
                for (JsonElement p : bound.getAsJsonArray("phones")) if (phone.equals(p.getAsString())) return true;
            }
        }
        return false;
    }
}
