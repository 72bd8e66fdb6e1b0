package cn.lorrodex.park.util;

import android.content.Context;

import cn.lorrodex.park.entity.User;

/**
 * The stored user, as PreferenceUtils keeps it; null when nobody is logged in.
 */
public final class UserStore {

    public static User getUser(Context context) {
        return PreferenceUtils.getUser(context);
    }
}
