package cn.lorrodex.park.support.listener;

import com.zaldeto.jclocker.JCLockerDevice;

/**
 * Every method here is empty, so a subclass overrides only the callbacks it needs.
 */
public class JCLockerCallbackAdapter implements com.zaldeto.jclocker.c.a_2 {

    @Override
    public void a(JCLockerDevice device, int lockStatus) {

    }

    @Override
    public void b(JCLockerDevice device, int lockStatus) {

    }

    @Override
    public void a(JCLockerDevice device, int lockPresentState, int lightPresentState) {

    }

    @Override
    public void a(JCLockerDevice device, boolean success, int actionType) {

    }

    @Override
    public void d(JCLockerDevice device, int batteryLevel) {

    }

}
