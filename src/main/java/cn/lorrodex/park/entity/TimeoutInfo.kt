/*
 * Holds one parking reservation's timeout and fee details as an immutable data class, with almost
 * every value kept as a string rather than parsed into numbers, times or flags. The nested
 * Attribute object reads timeoutType to tell whether the timeout happened inside or outside the
 * reservable strategy time.
 */
package cn.lorrodex.park.entity

/**
 *  预约超时 Entity
 */
data class TimeoutInfo(
    val feeType: String,                //费用类型
    val floor: String,                  //车位楼层描述
    val freeCancelSeconds: Int,         //免费取消秒数
    val isException: String,            //是否异常订单
    val isPosition: String,
    val isReserveExec: String,          //是否在预约执行期间
    val isTimeOut: String,              //是否超时
    val orderFeeDesc: String,           //订单费用描述
    val regionName: String,             //区域名称
    val regionNo: String,               //区域编号
    val renewalEndTime: String,         //续租结束时间
    val renewalFee: String,             //续租费用
    val renewalStartTime: String,       //续租开始时间
    val reserveEndTime: String,         //预约结束时间
    val reserveFeeDesc: String,         //预约费用描述
    val reserveLotName: String,         //预约车场名称
    val reserveLotNo: String,           //预约车场编号
    val reserveOrderNo: String,         //预约单编号
    val reserveOrderTime: String,
    val reserveParkingFee: String,      //预约时间占位费
    val reservePlateNumber: String,     //预约车牌号
    val reserveSpaceName: String,       //预约车位名称
    val reserveSpaceNo: String,         //预约车位编号
    val reserveStartTime: String,       //预约开始时间
    val shareReserveType: String,       //预约类型
    val shareType: String,
    val spaceReserveEndTime: String,
    val spaceReserveStartTime: String,
    val state: String,
    val timeoutEndTime: String,         //超时结束时间
    val timeoutSecondsDesc: String,     //超时描述时间
    val timeoutStartTime: String,       //超时起始时间
    val reserveTimeDesc: String,        //预约时间描述
    val timeoutType: String,            //超时类型
    val balanceReserveFee: String,      //账户预扣费用
    val needPayFee: String,             //应付费用
    val useReserveFee: String           //预约已使用费用
) {

    // Grouping the checks in an object with @JvmStatic lets Java call them as
    // TimeoutInfo.Attribute.isInCanReserveTime(info) without going through INSTANCE.
    object Attribute {
        @JvmStatic
        fun isInCanReserveTime(timeoutInfo: TimeoutInfo): Boolean {
            // This is an exact, case-sensitive match, so any other timeoutType, including an empty
            // string, returns false.
            return timeoutInfo.timeoutType == "IN_STRATEGY_TIME"
        }

        @JvmStatic
        fun isOutCanReserveTime(timeoutInfo: TimeoutInfo): Boolean {
            // A value such as "IN_STRATEGY_TIME" makes this false and isInCanReserveTime true. A
            // string can't equal both constants, so both checks are never true together, but an
            // unknown type makes both false.
            return timeoutInfo.timeoutType == "OUT_STRATEGY_TIME"
        }
    }
}
