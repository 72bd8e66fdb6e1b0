/*
 * Validates one string held in a field: setValue stores it, then each check tests it and throws
 * InvalidParameterException with its message on failure, so the first failing check ends the
 * sequence. A null value fails every check.
 */
package cn.lorrodex.park.validation;

import android.text.TextUtils;

import java.security.InvalidParameterException;

/**
 * Checks one value at a time: setValue picks the value, each check throws
 * InvalidParameterException with a message when it fails.
 */
public class ValidatorChain {
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public void checkNotEmpty() {
        checkNotEmpty("内容不能为空");
    }

    public void checkNotEmpty(String message) {
        // Whitespace-only text counts as empty.
        if (TextUtils.isEmpty(value) || value.trim().isEmpty()) throw new InvalidParameterException(message);
    }

    public void checkLength(int min, int max) {
        if (value == null || value.length() < min || value.length() > max)
            throw new InvalidParameterException("长度应为" + min + (min == max ? "" : "到" + max) + "位");
    }

    public void checkStartsWithOne() {
        if (value == null || !value.startsWith("1")) throw new InvalidParameterException("手机号应以1开头");
    }

    public void checkFormat() {
        // Exactly eleven digits: 1, then 3 to 9, then nine more.
        if (value == null || !value.matches("1[3-9]\\d{9}")) throw new InvalidParameterException("手机号格式不正确");
    }

    public void checkNotEqual(String other) {
        checkNotEqual(other, "请重新选择");
    }

    /**
     * Fails with message when the value equals other.
     */
    public void checkNotEqual(String other, String message) {
        if (value == null || value.equals(other)) throw new InvalidParameterException(message);
    }

    public void checkPlateNumber() {
        if (value == null || !value.matches("[\u4e00-\u9fa5][A-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]"))
            throw new InvalidParameterException("车牌号格式不正确");
    }
}
