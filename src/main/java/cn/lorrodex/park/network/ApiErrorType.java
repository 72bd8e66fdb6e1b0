/*
 * Pairs each numeric error code with a user-facing message. 401 is the expired login, the 2000s
 * cover captcha and plate binding, and the 3000s cover reservation orders, cancelling and the
 * space lock.
 */
package cn.lorrodex.park.network;

/**
 * Error codes that the server answers (and two for transport failures), each with its message.
 */
public enum ApiErrorType {
    NETWORK_NOT_CONNECT(1001, "网络连接失败，请检查网络"),
    CONNECTION_TIMEOUT(1002, "网络连接超时，请稍后重试"),
    LOGIN_TOKEN_INVALID(401, "登录凭证已失效，请重新登录"),
    WRONG_CAPTCHA(2001, "验证码错误"),
    NO_BIND_PLACE_BY_PLATE(2002, "该车牌未绑定车位"),
    RESERVE_ORDER_FINISHED(3001, "订单已完成"),
    CANCEL_NO_DUTY(3002, "本次取消不收取费用，确定取消预约吗？"),
    CANCEL_WITH_DUTY_NOT_LATE(3003, "本次取消将收取预约费，确定取消预约吗？"),
    CANCEL_WITH_DUTY_LATE(3004, "已超过预约时间，取消将收取预约费和停车费，确定取消预约吗？"),
    CANCEL_DAY_LIMIT_FAIL(3005, "今日取消次数已达上限"),
    ENTERED_PARK(3006, "已经进场，不能取消"),
    IN_PARKING_CAN_NOT_CANCEL(3007, "停车中，不能取消"),
    FEE_UPDATED(3008, "费用已更新，请重新确认"),
    REPLACE_PARK_SUCCESS(3009, "更换车位成功"),
    REPLACE_PARK_FAILED(3010, "更换车位失败"),
    NO_ENTER_PARK(3011, "未进入停车场，请先进场"),
    ENTERED_THEN_OUT(3012, "已出场，不能操作车位锁"),
    NOT_RESERVE_TIME(3013, "未到预约时间"),
    RESERVE_ORDER_FINISHED_FORBID_LOCK(3014, "订单已完成，不能操作车位锁");

    private final int code;
    private final String message;

    ApiErrorType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Builds a new ApiErrorModel on every call from this constant's code and message.
     */
    public ApiErrorModel getApiErrorModel() {
        return new ApiErrorModel(code, message);
    }
}
