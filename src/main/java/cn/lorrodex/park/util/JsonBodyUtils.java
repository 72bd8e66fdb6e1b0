/*
 * Wraps a JSON string in an OkHttp request body with a UTF-8 JSON content type.
 */
package cn.lorrodex.park.util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class JsonBodyUtils {

    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

}
