/*
 * Carries a push message's bizType and extParam, and the nested Attribute predicates classify a
 * message by comparing only its bizType string.
 */
package cn.lorrodex.park.entity

/**
 * extParam is kept as an unparsed string, and nothing here reads it.
 */
data class PushExtras(
    val bizType: String,
    val extParam: String
) {
    /** Checks of [PushExtras.bizType] against the known push message types. */
    object Attribute {
        @JvmStatic
        fun myParkApproved(pushExtras: PushExtras): Boolean {
            return pushExtras.bizType == ""
        }

        @JvmStatic
        fun myParkReservedByOther(pushExtras: PushExtras): Boolean {
            return pushExtras.bizType == ""
        }

        @JvmStatic
        fun reserveHasEnded(pushExtras: PushExtras): Boolean {
            return pushExtras.bizType == ""
        }

        @JvmStatic
        fun reserveTimeout(pushExtras: PushExtras): Boolean {
            return pushExtras.bizType == ""
        }

        @JvmStatic
        fun reserveWillEnd(pushExtras: PushExtras): Boolean {
            return pushExtras.bizType == ""
        }
    }
}
