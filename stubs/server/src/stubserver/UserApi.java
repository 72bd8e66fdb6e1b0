/*
 * Stand-in for the app's server: login and registration by phone, image captcha and SMS code,
 * and the push registration id.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * No SMS is sent: the code from user/1.0.0/authCode only goes into Store.smsCodes, where a runner
 * reads it with smsCodeFor in place of a phone. The token returned at login is new each time, and
 * nothing here checks it later, because later calls are matched by userId alone.
 */
final class UserApi {
    static final int SMS_CODE_LENGTH = 6;

    private UserApi() {
    }

    static void register(ParkServer server, Store store) {
        server.route("user/images", r -> {
            String phone = checkPhone(r.require("phone"));
            String code = store.digits(4);
            store.captchas.put(phone, code);
            return new ParkServer.Raw("image/png", drawCaptcha(code));
        });
        server.route("user/1.0.0/authCode", r -> {
            String phone = checkPhone(r.require("phone"));
            String expected = store.captchas.get(phone);
            if (expected == null || !expected.equalsIgnoreCase(r.require("imgCode"))) {
                throw new ParkServer.ApiException(ParkServer.BAD_REQUEST, "图形验证码错误");
            }
            store.smsCodes.put(phone, store.digits(SMS_CODE_LENGTH));
            return null;
        });
        server.route("user/1.0.0/loginOrRegister", r -> {
            String phone = checkPhone(r.require("phone"));
            String expected = store.smsCodes.get(phone);
            if (expected == null || !expected.equals(r.require("authCode"))) {
                throw new ParkServer.ApiException(ParkServer.BAD_REQUEST, "短信验证码错误");
            }
            store.smsCodes.remove(phone);
            JsonObject user = null;
            for (JsonObject u : store.users.values()) {
                if (phone.equals(u.get("phone").getAsString())) user = u;
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("userId", store.newId("U"));
                user.addProperty("phone", phone);
                user.addProperty("balance", store.seed.get("initialBalance").getAsString());
                store.users.put(user.get("userId").getAsString(), user);
            }
            user.addProperty("token", UUID.randomUUID().toString());
            return user;
        });
        server.route("user/1.0.0/setUserRegId", r -> {
            store.user(r.get("userId"));
            store.pushIds.put(r.get("userId"), r.require("regid"));
            return null;
        });
    }

    static String checkPhone(String phone) throws ParkServer.ApiException {
        if (!phone.matches("1\\d{10}")) throw new ParkServer.ApiException(ParkServer.BAD_REQUEST, "手机号格式不正确");
        return phone;
    }

    /** Draws the digits as seven-segment figures, so no font is needed. */
    static byte[] drawCaptcha(String code) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage image = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x2C92E9));
        for (int i = 0; i < code.length(); i++) {
            int s = segments[code.charAt(i) - '0'];
            int x = 6 + i * 24;
            if ((s & 1) != 0) g.fillRect(x, 4, 14, 3);
            if ((s & 2) != 0) g.fillRect(x + 13, 4, 3, 16);
            if ((s & 4) != 0) g.fillRect(x + 13, 19, 3, 16);
            if ((s & 8) != 0) g.fillRect(x, 33, 14, 3);
            if ((s & 16) != 0) g.fillRect(x, 19, 3, 16);
            if ((s & 32) != 0) g.fillRect(x, 4, 3, 16);
            if ((s & 64) != 0) g.fillRect(x, 18, 14, 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
