/*
 * An empty subclass of the push SDK's common service that adds no behaviour of its own.
 */
package cn.lorrodex.park.support.jiguang;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
