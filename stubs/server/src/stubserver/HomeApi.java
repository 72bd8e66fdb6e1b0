/*
 * Part of the stand-in for the app's server: the home map's car parks. The surrounding searches
 * take the seed's parks within RADIUS_METERS of the given point, with their distance from it,
 * sorted by distance, by free spaces or by unit price; the marquee counts the same parks; the
 * details answer one park (an unknown one as no data, which the app shows as empty); the address
 * suggestions match the typed text against the seed's place names; searchCar gives the indoor map
 * page of the lot where the plate is parked now.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeApi {
    static final double RADIUS_METERS = 5000;

    private HomeApi() {
    }

    static void register(ParkServer server, Store store) {
        server.route("search/surrounding/parking/list", r -> {
            List<JsonObject> parks = nearby(store, lat(r), lon(r));
            if (Boolean.parseBoolean(r.get("orderByLastSpaceNum"))) {
                parks.sort(Comparator.comparingInt((JsonObject p) -> p.get("parkingLastSpaceNumStr").getAsInt()).reversed());
            } else if (Boolean.parseBoolean(r.get("orderByUnitPrice"))) {
                parks.sort(Comparator.comparing(p -> new BigDecimal(p.get("minUnitPriceDesc").getAsString().replaceAll("[^0-9.]", ""))));
            }
            return parks;
        });
        server.route("search/surrounding/accessLot/info", r -> {
            int free = 0, reservable = 0;
            List<JsonObject> parks = nearby(store, lat(r), lon(r));
            for (JsonObject p : parks) {
                free += p.get("parkingLastSpaceNumStr").getAsInt();
                reservable += ParkingRecordApi.text(p, "parkingOrderNumStr").isEmpty() ? 0 : p.get("parkingOrderNumStr").getAsInt();
            }
            JsonObject marquee = new JsonObject();
            marquee.addProperty("accessLotNum", String.valueOf(parks.size()));
            marquee.addProperty("nearbyAvailablParkingSpaces", String.valueOf(free));
            marquee.addProperty("nearbyAvailablShareParkingSpaces", String.valueOf(reservable));
            return marquee;
        });
        server.route("search/parking/detail", r -> {
            JsonObject park = park(store, r.require("parkingId"));
            return park == null ? null : view(store, park, lat(r), lon(r));
        });
        server.route("search/place/suggest", r -> {
            String query = r.require("query").trim();
            List<JsonObject> places = new ArrayList<>();
            for (JsonObject place : Store.objects(store.seedArray("places"))) {
                if (!query.isEmpty() && place.get("name").getAsString().contains(query)) {
                    JsonObject address = ParkingRecordApi.pick(place, "business", "city", "cityid", "district", "name", "province", "uid");
                    JsonObject location = new JsonObject();
                    location.add("lat", place.get("lat"));
                    location.add("lng", place.get("lng"));
                    address.add("location", location);
                    places.add(address);
                }
            }
            return places;
        });
        server.route("car/1.0.0/searchCar", r -> {
            String plate = r.require("plateNumber");
            for (JsonObject record : store.parkingRecords) {
                if (plate.equals(record.get("plateNumber").getAsString()) && ParkingRecordApi.text(record, "outTime").isEmpty()) {
                    JsonObject park = park(store, record.get("parkingLotNo").getAsString());
                    return "http://127.0.0.1:" + server.port() + "/web/indoor.html?plateNumber=" + URLEncoder.encode(plate, StandardCharsets.UTF_8)
                            + "&parkingLotName=" + URLEncoder.encode(park.get("parkingLotName").getAsString(), StandardCharsets.UTF_8)
                            + "&inTime=" + URLEncoder.encode(record.get("inTime").getAsString(), StandardCharsets.UTF_8);
                }
            }
            throw CarApi.bad("未查询到该车辆的停车信息");
        });
    }

    static double lat(ParkServer.Request r) throws ParkServer.ApiException {
        return Double.parseDouble(r.require("lat"));
    }

    static double lon(ParkServer.Request r) throws ParkServer.ApiException {
        return Double.parseDouble(r.require("lon"));
    }

    /** The seed park with this number, or null. */
    static JsonObject park(Store store, String parkingLotNo) {
        for (JsonObject park : Store.objects(store.seedArray("parks"))) {
            if (park.get("parkingLotNo").getAsString().equals(parkingLotNo)) return park;
        }
        return null;
    }

    /** The parks within the radius of the point, nearest first, as the app's Park. */
    static List<JsonObject> nearby(Store store, double lat, double lon) {
        List<JsonObject> parks = new ArrayList<>();
        for (JsonObject park : Store.objects(store.seedArray("parks"))) {
            if (meters(lat, lon, park) <= RADIUS_METERS) parks.add(view(store, park, lat, lon));
        }
        parks.sort(Comparator.comparingDouble(p -> meters(lat, lon, p)));
        return parks;
    }

    /** A seed park as the app's Park, with its distance from the point and the spaces reservable now. */
    static JsonObject view(Store store, JsonObject park, double lat, double lon) {
        JsonObject view = ParkingRecordApi.pick(park, "address", "businessHours", "dayTopPrice", "freeTime", "groundType", "isShare",
                "merchantName", "parkingLotName", "parkingLotNo", "roughDesc", "suggestionTag", "bizHourStart", "bizHourEnd");
        double meters = meters(lat, lon, park);
        view.addProperty("distance", meters < 1000 ? Math.round(meters) + "m" : String.format("%.1fkm", meters / 1000));
        view.addProperty("lat", park.get("lat").getAsString());
        view.addProperty("lon", park.get("lon").getAsString());
        BigDecimal price = new BigDecimal(park.get("unitPrice").getAsString());
        int reservable = 0;
        for (JsonElement space : park.getAsJsonArray("sharedSpaces")) {
            BigDecimal spacePrice = new BigDecimal(space.getAsJsonObject().get("unitPrice").getAsString());
            if (reservable++ == 0 || spacePrice.compareTo(price) < 0) price = spacePrice;
        }
        for (JsonObject strategy : store.strategies.values()) {
            if (park.get("parkingLotNo").getAsString().equals(strategy.get("parkingLotNo").getAsString()) && sharedNow(strategy)) {
                BigDecimal spacePrice = new BigDecimal(strategy.get("unitPrice").getAsString());
                if (reservable++ == 0 || spacePrice.compareTo(price) < 0) price = spacePrice;
            }
        }
        view.addProperty("minUnitPriceDesc", WalletApi.money(price) + "元/小时");
        view.addProperty("parkingLastSpaceNumStr", park.get("freeSpaces").getAsString());
        // The app takes any non-empty count as "has reservable spaces".
        view.addProperty("parkingOrderNumStr", reservable == 0 ? "" : String.valueOf(reservable));
        view.addProperty("parkingtotalSpacesNumStr", park.get("totalSpaces").getAsString());
        view.addProperty("lotMainImgUrl", "");
        return view;
    }

    /** An approved space that its owner shares, within its time window now (equal start and end: all day). */
    static boolean sharedNow(JsonObject strategy) {
        if (!"AUDIT_PASS".equals(ParkingRecordApi.text(strategy, "auditState")) || !"FREE".equals(ParkingRecordApi.text(strategy, "shareState"))
                || ParkingRecordApi.text(strategy, "startTime").isEmpty()) return false;
        LocalTime start = LocalTime.parse(strategy.get("startTime").getAsString());
        LocalTime end = LocalTime.parse(strategy.get("endTime").getAsString());
        LocalTime now = LocalTime.now();
        return start.equals(end) || (start.isBefore(end) ? !now.isBefore(start) && now.isBefore(end) : !now.isBefore(start) || now.isBefore(end));
    }

    /** Great-circle distance in metres from the point to a park. */
    static double meters(double lat, double lon, JsonObject park) {
        double lat2 = Math.toRadians(park.get("lat").getAsDouble()), lat1 = Math.toRadians(lat);
        double dLat = lat2 - lat1, dLon = Math.toRadians(park.get("lon").getAsDouble() - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
