// Stand-in for JPush's JCommonService (cn.jiguang.sdk:jcore, not served here): the service the
// app subclasses so the push core can run in its process; it offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
