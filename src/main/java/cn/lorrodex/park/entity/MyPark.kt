package cn.lorrodex.park.entity

import cn.lorrodex.park.R
import java.io.Serializable

/**
 * One of the user's shared spaces (a strategy). auditState: AUDITING, AUDIT_PASS, AUDIT_REFUSED,
 * AUDIT_END; shareState: FREE (shared), CLOSED (sharing off), any other value while it is in use.
 * Times are "HH:mm:ss"; equal start and end mean all day.
 */
data class MyPark(
        val strategyNo: String,
        val parkingLotNo: String,
        val parkingLotName: String,
        val floor: String,
        val regionName: String,
        val parkingSpaceName: String,
        val startTime: String?,
        val endTime: String?,
        val unitPrice: String?,
        val auditState: String,
        val auditFailReason: String?,
        val shareState: String?
) : Serializable {
    object Attribute {
        @JvmStatic
        fun isAllDayShare(myPark: MyPark): Boolean = myPark.startTime != null && myPark.startTime == myPark.endTime

        @JvmStatic
        fun approvalStatusText(myPark: MyPark): String = when (myPark.auditState) {
            "AUDIT_PASS" -> "审核通过"
            "AUDIT_REFUSED" -> "审核未通过"
            "AUDIT_END" -> "已失效"
            else -> "审核中"
        }

        @JvmStatic
        fun approvalStatusBackground(myPark: MyPark): Int = when (myPark.auditState) {
            "AUDIT_PASS" -> R.color.green_48CE81
            "AUDIT_REFUSED", "AUDIT_END" -> R.color.text_error
            else -> R.color.invoice_status_not_open
        }

        /**
         * Only an approved space that is not in use can be switched.
         */
        @JvmStatic
        fun isSwitchDisplay(myPark: MyPark): Boolean =
                "AUDIT_PASS" == myPark.auditState && ("FREE" == myPark.shareState || "CLOSED" == myPark.shareState)

        @JvmStatic
        fun shareStatusText(myPark: MyPark): String = when (myPark.shareState) {
            "FREE" -> "共享中"
            "CLOSED" -> "未共享"
            else -> "使用中"
        }

        @JvmStatic
        fun shareStatusColor(myPark: MyPark): Int = when (myPark.shareState) {
            "FREE" -> R.color.green_48CE81
            "CLOSED" -> R.color.text_secondary
            else -> R.color.blue
        }
    }
}
