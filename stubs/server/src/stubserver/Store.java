/*
 * Stand-in for the app's server: its in-memory store. Seed data (car parks, spaces, prices,
 * banks, places, parking records) comes from seed.json; everything the app sends is kept here,
 * and the codes that a phone would receive (SMS, captcha) are readable by whoever started the
 * server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    final JsonObject seed;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> pushIds = new HashMap<>();
    /** Cars by carId (each keeps its userId); bank cards by userId; permit photos by imgId. */
    final Map<String, JsonObject> cars = new LinkedHashMap<>();
    final Map<String, JsonObject> bankCards = new HashMap<>();
    final Map<String, byte[]> permitImages = new HashMap<>();
    /** Balance changes (Bill rows with userId), parking records, share records (ShareParkRecord rows with userId), invoice applications. */
    final List<JsonObject> accChanges = new ArrayList<>();
    final List<JsonObject> parkingRecords = new ArrayList<>();
    final List<JsonObject> shareRecords = new ArrayList<>();
    final List<JsonObject> invoices = new ArrayList<>();
    /** Shared-space strategies by strategyNo (each keeps its userNo, plate and images); codes sent to space phones; phones that passed; PDF e-mails; non-sharing lot look-ups. */
    final Map<String, JsonObject> strategies = new LinkedHashMap<>();
    final Map<String, String> spaceCodes = new HashMap<>();
    final Set<String> verifiedPhones = new HashSet<>();
    final List<JsonObject> spacePdfMails = new ArrayList<>();
    final Map<String, Integer> nonShareChecks = new HashMap<>();
    /** Shared-space reservations by reserveOrderNo and their payments by payOrderNo (ShareApi); how far advanceClock moved the clock. */
    final Map<String, JsonObject> shareOrders = new LinkedHashMap<>();
    final Map<String, JsonObject> sharePayments = new LinkedHashMap<>();
    private long clockOffset;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    Store(JsonObject seed) {
        this.seed = seed;
    }

    public static Store load(Path seedFile) throws IOException {
        return new Store(JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** The image captcha last made for this phone, as the runner reads it off the picture. */
    public synchronized String captchaFor(String phone) {
        return captchas.get(phone);
    }

    /** The SMS code last sent to this phone, as the phone would show it. */
    public synchronized String smsCodeFor(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized String pushIdOf(String userId) {
        return pushIds.get(userId);
    }

    /** The code last sent to a phone bound to a space (sharedReleaseC2C sendVerificationCode). */
    public synchronized String spaceCodeFor(String phone) {
        return spaceCodes.get(phone);
    }

    /** The e-mail addresses that the PDF of this space was sent to, in order. */
    public synchronized List<String> spacePdfSentTo(String spaceNo) {
        List<String> mails = new ArrayList<>();
        for (JsonObject mail : spacePdfMails) if (spaceNo.equals(mail.get("spaceNo").getAsString())) mails.add(mail.get("userMail").getAsString());
        return mails;
    }

    public synchronized int nonShareCheckNum(String parkingLotNo) {
        return nonShareChecks.getOrDefault(parkingLotNo, 0);
    }

    /** A copy of a strategy as kept, images included; null if there is none. */
    public synchronized JsonObject strategy(String strategyNo) {
        JsonObject strategy = strategies.get(strategyNo);
        return strategy == null ? null : strategy.deepCopy();
    }

    /** A copy of a car as kept (plate, colour, certification fields); null if there is none. */
    public synchronized JsonObject car(String carId) {
        JsonObject car = cars.get(carId);
        return car == null ? null : car.deepCopy();
    }

    /** The back office's audit of a strategy: passed, or refused with a reason. */
    public synchronized void auditStrategy(String strategyNo, boolean pass, String reason) {
        JsonObject strategy = strategies.get(strategyNo);
        strategy.addProperty("auditState", pass ? "AUDIT_PASS" : "AUDIT_REFUSED");
        strategy.addProperty("auditFailReason", pass ? null : reason);
    }

    /** The payment provider's confirmation of a share payment (reservation or overtime fee); false if it waits no more. */
    public synchronized boolean confirmPayment(String payOrderNo) {
        return ShareApi.unchecked(() -> ShareApi.confirm(this, payOrderNo));
    }

    /** The payOrderNo of the user's newest share payment that still waits for the provider, or null. */
    public synchronized String waitingPayment(String userId) {
        return ShareApi.unchecked(() -> ShareApi.waiting(this, userId));
    }

    /** The car park's gate: the car enters the lot, or leaves wherever it is parked. */
    public synchronized void carEnters(String plateNumber, String parkingLotNo) {
        ShareApi.unchecked(() -> ShareApi.gate(this, plateNumber, parkingLotNo));
    }

    public synchronized void carLeaves(String plateNumber) {
        ShareApi.unchecked(() -> ShareApi.gate(this, plateNumber, null));
    }

    /** Moves the share clock on, as if that many minutes had passed. */
    public synchronized void advanceClock(long minutes) {
        clockOffset += minutes * 60000;
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    String digits(int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) code.append(random.nextInt(10));
        return code.toString();
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** The user behind a userId; an unknown id is an invalid login token. */
    JsonObject user(String userId) throws ParkServer.ApiException {
        JsonObject user = userId == null ? null : users.get(userId);
        if (user == null) throw new ParkServer.ApiException(ParkServer.LOGIN_TOKEN_INVALID, "登录已失效，请重新登录");
        return user;
    }

    JsonArray seedArray(String name) {
        JsonElement e = seed.get(name);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
