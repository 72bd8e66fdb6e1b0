/*
 * Holds the user's id and phone. Info counts any non-null User as logged in, and leaves logout to
 * PreferenceUtils, returning its result.
 */
package cn.lorrodex.park.entity

import android.content.Context
import cn.lorrodex.park.util.PreferenceUtils

data class User(
        val userId: String,
        val phone: String
) {
    object Info {
        @JvmStatic
        fun isLogin(user: User?): Boolean = user != null

        @JvmStatic
        fun logout(context: Context): Boolean = PreferenceUtils.logout(context)
    }
}
