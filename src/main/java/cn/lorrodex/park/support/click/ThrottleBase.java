/*
 * Holds the time of the last accepted click, shared by both throttled listener types.
 */
package cn.lorrodex.park.support.click;

abstract class ThrottleBase {

    long lastClickTime = 0;

}
