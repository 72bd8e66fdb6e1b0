/*
 * Holds one parking reservation order record as mostly string fields, and turns its raw status
 * codes into display text and icons. The nested Attribute object has static helpers. Each helper
 * reads one field of the record passed to it and compares it with fixed string codes. The helpers
 * keep no state and can be called in any order.
 */
package cn.lorrodex.park.entity

import android.content.Context
import android.graphics.drawable.Drawable
import cn.lorrodex.park.R

/**
 * Amounts, times and status codes are all kept as strings. The helpers below match exact string
 * literals, so letter case matters.
 */
data class ShareParkRecord(
        val plateNumber: String?,
        // 停车时间
        val parkingTime: String?,
        // 入场时间
        val inTime: String?,
        // 出场时间
        val outTime: String?,
        // 停车场编号
        val parkingLotNo: String?,
        // 停车场名称
        val parkingLotName: String?,
        // 应缴费用
        val totalAmount: String?,
        // 车位编号
        val spaceNo: String?,
        // 预约时间
        val reserveTime: String?,
        // 预约订单编号
        val reserveOrderNo: String?,
        // 是否违约
        val isBreak: String?,
        // 预约开始时间
        val reserveStartTime: String?,
        // 预约结束时间
        val reserveEndTime: String?,
        // 预约费用
        val reserveFee: String?,
        // 预约停车费用
        val reserveParkingFee: String?,
        // 预约退款费用
        val reserveRefundFee: String?,
        // 预约停车费退款费用
        val reserveParkingRefundFee: String?,
        // 停车总费用
        val parkingTotalAmount: String?,
        // 预约状态
        val reserveState: String?,
        // 区域名称
        val regionName: String?,
        // 超时费用
        val timeoutFee: String?,
        /** 预约时间描述 */
        val reserveTimeDesc: String?,
        /** 开始时间 */
        val startTime: String,
        /** 结束时间 */
        val endTime: String,

        /** 订单创建时间 */
        val createTime: String,

        /** 是否是主订单 */
        val isMainOrder: Boolean,

        // 预约订单费用
        val orderFee: String,

        // 超时时长
        val timeoutSeconds: String,
        // 退款费用
        val refundOrderFee: String,

        // 已支付超时费用
        val payedTimeoutFee: String,

        // 是否超时：IN_TIMEOUT || OUT_TIMEOUT
        val isTimeOut: String
) {

    object Attribute {

        @JvmStatic
        fun getBreakPointDrawable(context: Context, shareParkRecord: ShareParkRecord): Drawable? {
            // The literal is on the left of ==, so a null isBreak never throws and simply goes to
            // the else branch.
            return if ("yes" == shareParkRecord.isBreak) {
                context.getDrawable(R.drawable.ic_unreached_appoint)
            } else {

                // Any value other than "yes", including null or "YES", is treated as not broken.
                context.getDrawable(R.drawable.ic_following_appoint)
            }
        }

        @JvmStatic
        fun getBreakText(shareParkRecord: ShareParkRecord): String {
            // Uses the same rule as the icon: only the exact value "yes" gives "已违约".
            return if ("yes" == shareParkRecord.isBreak) {
                "已违约"
            } else {
                "未违约"
            }
        }

        /**
         * 预约状态文案
         */
        @JvmStatic
        fun getReserveState(shareParkRecord: ShareParkRecord): String {
            // Null or any code not listed here, for example "done", falls to else and shows "已完成".
            return when (shareParkRecord.reserveState) {
                "succ" -> {
                    "预约成功"
                }
                "ing" -> {
                    "预约中"
                }
                "fail" -> {
                    "预约失败"
                }
                "cancel" -> {
                    "取消预约"
                }
                else -> {
                    "已完成"
                }
            }
        }

        @JvmStatic
        fun isTimeoutInCanReserveTime(shareParkRecord: ShareParkRecord): Boolean {
            // The two timeout checks exclude each other. For "OUT_TIMEOUT" this returns false and
            // the next one returns true; any other value, including null, makes both false.
            return "IN_TIMEOUT" == shareParkRecord.isTimeOut
        }

        @JvmStatic
        fun isTimeoutOutCanReserveTime(shareParkRecord: ShareParkRecord): Boolean {
            return "OUT_TIMEOUT" == shareParkRecord.isTimeOut
        }
    }
}
