/*
 * Checks through PackageManager which payment apps are installed. The wallet check combines three
 * private package lookups. The WeChat check asks the WeChat SDK first and then scans the installed
 * packages.
 */
package cn.lorrodex.park.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public final class PayAppUtils {

    // Needs a recent CMCC wallet, or Hebao when the wallet is not installed
    public static boolean isCmccPaymentAvailable(Context context) {
        // Outcomes: a wallet at or above the minimum version gives true, and an older wallet gives
        // false even if the other package exists. With the wallet absent, the other package gives
        // true, and with both absent the result is false.
        if (isCmccWalletMissing(context) && !isCmccHebaoInstalled(context)) {
            return false;
        }
        return isCmccWalletVersionSupported(context) || isCmccWalletMissing(context);
    }

    public static boolean isWechatInstalled(Context context) {
        // The SDK answer is tried first; a false answer falls back to scanning every installed
        // package for the WeChat package name.
        if (WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false).isWXAppInstalled()) {
            return true;
        }

        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if ("com.tencent.mm".equals(packages.get(i).packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean isCmccWalletMissing(Context context) {
        boolean missing = true;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which leaves
            // missing at true.
            if (context.getPackageManager().getPackageInfo("com.cmcc.wallet", 0) != null) {
                missing = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // application not found
        }
        return missing;
    }

    private static boolean isCmccWalletVersionSupported(Context context) {
        boolean supported = false;
        try {
            // The version code is compared against a fixed minimum; an absent package lands in the
            // catch and yields false.
            if (context.getPackageManager().getPackageInfo("com.cmcc.wallet", 0).versionCode >= 140408000) {
                supported = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // application not found
        }
        return supported;
    }

    private static boolean isCmccHebaoInstalled(Context context) {
        try {
            // Returns true only when the lookup succeeds.
            PackageInfo hebaoInfo = context.getPackageManager().getPackageInfo("com.cmcc.hebao", 0);
            if (hebaoInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // application not found
        }
        return false;
    }

}
