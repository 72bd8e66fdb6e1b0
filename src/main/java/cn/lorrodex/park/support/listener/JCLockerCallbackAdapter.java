/*
 * Gives empty bodies for the six lock-event callbacks, so a listener can extend this class and
 * override only the events it handles, such as lock state, failed count or signal strength
 * readings.
 */
package cn.lorrodex.park.support.listener;

import com.zaldeto.jclocker.JCLockerDevice;
import com.zaldeto.jclocker.JCLockerManager;

public class JCLockerCallbackAdapter implements JCLockerManager.LockEventListener {

    @Override
    public void onLockState(JCLockerDevice device, int state) {

    }

    @Override
    public void onFailedCount(JCLockerDevice device, int count) {

    }

    @Override
    public void onGestureState(JCLockerDevice device, boolean enabled, int mode) {

    }

    @Override
    public void onPayload(JCLockerDevice device, int type, int count) {

    }

    @Override
    public void onMacUpdate(JCLockerDevice device, int mac) {

    }

    @Override
    public void onRssiRead(JCLockerDevice device, int rssi) {

    }

}
