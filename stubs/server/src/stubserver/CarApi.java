/*
 * Part of the stand-in for the app's server: the user's cars (at most three, each with its plate
 * colour), their certification by driving permit, and the driving-permit reader.
 *
 * The driving-permit reader (ocr/1.0.0/imgRecognition) is a recognition service that no served
 * package gives here, so this is a plain stand-in for it that reads no printed text. It reads the
 * permit's fields from a grid of dark and light squares in the photo: 32 squares across, each
 * square width / 32 pixels on a side, as many rows as fit; a dark square is a 1 bit, row by row,
 * most significant bit first; the bytes up to the first zero byte are the UTF-8 text
 * "plateNumber|carOwnerName|carEnginNumber|carFrameNum|carBrand". A photo without such a grid
 * is not recognised. The photo is kept and served back under the imgUrl it answers with.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

final class CarApi {
    static final int MAX_CARS = 3;
    static final String NOT_CERTIFIED = "0";
    static final String CERTIFIED = "1";
    static final int GRID = 32;

    private CarApi() {
    }

    static void register(ParkServer server, Store store) {
        server.route("car/1.0.0/getPlateNumbers", r -> {
            List<JsonObject> cars = new ArrayList<>();
            for (JsonObject car : carsOf(store, r.get("userId"))) cars.add(ParkingRecordApi.pick(car, "authStatus", "carId", "plateNumber"));
            return cars;
        });
        server.route("car/1.0.0/register", r -> {
            List<JsonObject> cars = carsOf(store, r.get("userId"));
            String plate = r.require("plateNumber");
            String color = r.require("plateColor");
            if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) throw bad("车牌号格式不正确");
            if (!color.matches("\\d") || "4".equals(color) != (plate.length() == 8)) throw bad("车牌颜色与车牌号不符");
            for (JsonObject car : cars) {
                if (plate.equals(car.get("plateNumber").getAsString())) throw bad("该车牌已绑定");
            }
            if (cars.size() >= MAX_CARS) throw bad("最多只能绑定" + MAX_CARS + "辆车");
            JsonObject car = new JsonObject();
            car.addProperty("carId", store.newId("C"));
            car.addProperty("userId", r.get("userId"));
            car.addProperty("plateNumber", plate);
            car.addProperty("plateColor", color);
            car.addProperty("authStatus", NOT_CERTIFIED);
            store.cars.put(car.get("carId").getAsString(), car);
            return null;
        });
        server.route("car/1.0.0/unregister", r -> {
            JsonObject car = carOf(store, r.get("userId"), r.require("carId"));
            if (CERTIFIED.equals(car.get("authStatus").getAsString())) throw bad("已认证的车辆不能解绑");
            store.cars.remove(car.get("carId").getAsString());
            return null;
        });
        server.route("car/1.0.0/auth", r -> {
            JsonObject car = carOf(store, r.get("userId"), r.require("carId"));
            if (!car.get("plateNumber").getAsString().equals(r.require("plateNumber"))) throw bad("行驶证车牌与该车辆不符");
            for (String field : new String[]{"name", "carFrameNo", "engineNo", "brandModel"}) car.addProperty(field, r.require(field));
            car.addProperty("imgUrl", r.get("imgUrl"));
            car.addProperty("authStatus", CERTIFIED);
            return null;
        });
        server.route("ocr/1.0.0/imgRecognition", r -> {
            byte[] photo;
            BufferedImage image;
            try {
                photo = Base64.getMimeDecoder().decode(r.require("image"));
                image = ImageIO.read(new ByteArrayInputStream(photo));
            } catch (IllegalArgumentException | IOException e) {
                image = null;
                photo = null;
            }
            String text = image == null ? null : readGrid(image);
            String[] fields = text == null ? new String[0] : text.split("\\|", -1);
            if (fields.length != 5 || List.of(fields).contains("")) throw bad("未能识别行驶证，请重新拍摄");
            String imgId = store.newId("IMG");
            store.permitImages.put(imgId, photo);
            JsonObject permit = new JsonObject();
            permit.addProperty("carOwnerName", fields[1]);
            permit.addProperty("plateNumber", fields[0]);
            permit.addProperty("carEnginNumber", fields[2]);
            permit.addProperty("carFrameNum", fields[3]);
            permit.addProperty("carBrand", fields[4]);
            permit.addProperty("imgUrl", "http://127.0.0.1:" + server.port() + "/ocr/1.0.0/permitImage?imgId=" + imgId);
            return permit;
        });
        server.route("ocr/1.0.0/permitImage", r -> {
            byte[] photo = store.permitImages.get(r.require("imgId"));
            if (photo == null) throw new ParkServer.ApiException(ParkServer.NOT_FOUND, "图片不存在");
            return new ParkServer.Raw("image/jpeg", photo);
        });
    }

    /** The user's cars, in the order they were added; an unknown user is an invalid login. */
    static List<JsonObject> carsOf(Store store, String userId) throws ParkServer.ApiException {
        store.user(userId);
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : store.cars.values()) {
            if (userId.equals(car.get("userId").getAsString())) cars.add(car);
        }
        return cars;
    }

    static JsonObject carOf(Store store, String userId, String carId) throws ParkServer.ApiException {
        for (JsonObject car : carsOf(store, userId)) {
            if (carId.equals(car.get("carId").getAsString())) return car;
        }
        throw bad("车辆不存在");
    }

    /** The grid's text, or null when the bits end without a zero byte. */
    static String readGrid(BufferedImage image) {
        double side = image.getWidth() / (double) GRID;
        int rows = (int) (image.getHeight() / side);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int value = 0;
        for (int bit = 0; bit < rows * GRID; bit++) {
            value = value << 1 | (dark(image, (bit % GRID + 0.5) * side, (bit / GRID + 0.5) * side, side / 4) ? 1 : 0);
            if (bit % 8 == 7) {
                if (value == 0) return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                bytes.write(value);
                value = 0;
            }
        }
        return null;
    }

    /** Whether the square around (x, y) is darker than mid grey. */
    static boolean dark(BufferedImage image, double x, double y, double radius) {
        long sum = 0;
        int count = 0;
        for (int py = (int) (y - radius); py <= (int) (y + radius); py++) {
            for (int px = (int) (x - radius); px <= (int) (x + radius); px++) {
                int rgb = image.getRGB(px, py);
                sum += ((rgb >> 16 & 255) * 299 + (rgb >> 8 & 255) * 587 + (rgb & 255) * 114) / 1000;
                count++;
            }
        }
        return sum < 128L * count;
    }

    static ParkServer.ApiException bad(String message) {
        return new ParkServer.ApiException(ParkServer.BAD_REQUEST, message);
    }
}
