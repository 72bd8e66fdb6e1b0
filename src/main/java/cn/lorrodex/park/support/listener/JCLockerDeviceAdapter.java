/*
 * Lets a connection listener react only to registration, device discovery, connection or
 * disconnection by extending this class, instead of implementing the whole interface.
 */
package cn.lorrodex.park.support.listener;

import com.zaldeto.jclocker.JCLockerDevice;
import com.zaldeto.jclocker.JCLockerManager;

/**
 * The callbacks do nothing, so subclasses override them only when needed.
 */
public class JCLockerDeviceAdapter implements JCLockerManager.ConnectionListener {

    @Override
    public void onRegistered(boolean success) {

    }

    @Override
    public void onDeviceFound(JCLockerDevice jcLockerDevice) {

    }

    @Override
    public void onConnected(JCLockerDevice jcLockerDevice) {

    }

    @Override
    public void onDisconnected(JCLockerDevice jcLockerDevice, int status) {

    }

}
