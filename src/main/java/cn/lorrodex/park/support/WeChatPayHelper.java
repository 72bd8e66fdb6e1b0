package cn.lorrodex.park.support;

import android.content.Context;

import cn.lorrodex.park.entity.WeChatPayEntity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a server-signed WeChat pay order to the WeChat app through the open SDK; the app answers
 * in its own pay-entry screen.
 */
public class WeChatPayHelper {
    private final Context context;

    public WeChatPayHelper(Context context) {
        this.context = context;
    }

    public void pay(WeChatPayEntity entity) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, entity.getAppid(), false);
        api.registerApp(entity.getAppid());
        PayReq req = new PayReq();
        req.appId = entity.getAppid();
        req.partnerId = entity.getPartnerid();
        req.prepayId = entity.getPrepayid();
        req.nonceStr = entity.getNoncestr();
        req.timeStamp = entity.getTimestamp();
        req.packageValue = entity.getPackage();
        req.sign = entity.getSign();
        api.sendReq(req);
    }
}
