package cn.lorrodex.park.support.listener;

import com.zaldeto.jclocker.JCLockerDevice;

/**
 * The callback does nothing, so subclasses override it only when needed.
 */
public class JCLockerDeviceAdapter implements com.zaldeto.jclocker.c.b_2 {

    @Override
    public void a(JCLockerDevice jcLockerDevice) {

    }

}
