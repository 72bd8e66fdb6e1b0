/*
 * Holds one parking reservation record, with nearly every field kept as a string code, and groups
 * static predicates over it in the nested Attribute object. Each predicate reads exactly one field
 * and compares it against a fixed code or zero, so callers, including Java through @JvmStatic, can
 * test state without repeating literals.
 */
package cn.lorrodex.park.entity

data class ReserveInfo(
    val applyTime: String,
    val isReserveExec: String,
    val parkingLotName: String,
    val parkingLotNo: String,
    val plateNumber: String,
    val reserveEndTime: String,
    val reserveOrderNo: String,
    val reserveSpaceNo: String,
    val reserveStartTime: String,
    val reserveState: String,
    val orderFee: String,
    val unit: String,
    val isException: String,
    val reserveFee: String,
    val reserveParkingFee: String,
    val shareReserveType: String,
    val shareType: String,
    val feeType: String,
    val inoutType: String,
    val isPosition: String,
    val isTimeOut: String,
    val timeoutSeconds: String,
    val spaceReserveStartTime: String,
    val spaceReserveEndTime: String,
    val freeCancelSeconds: Int,
    val payOrderNo: String,
    val reserveTimeDesc: String,
    val timeoutType: String,
    val spaceImgUrl: String,
    val showLeaveNoticePage: Boolean?,
    val payOrderFee: String
) {
    object Attribute{

        /**
         * 是否有免费取消 时间
         */
        @JvmStatic
        fun hasFreeCancelTime(info: ReserveInfo): Boolean{
            // Zero or negative seconds both count as no free cancel window.
            return info.freeCancelSeconds > 0
        }
        /**
         * 是否已经进入停车场
         * "inoutType" : "IN_PARKING"
         */
        @JvmStatic
        fun isEnteredPark(info: ReserveInfo): Boolean{
            // Any inoutType other than IN_PARKING or NOT_PARKING makes this and isNoEnterPark both
            // false, so they are not complements.
            return "IN_PARKING" == info.inoutType
        }

        /**
         * 是否未入场
         */
        @JvmStatic
        fun isNoEnterPark(info: ReserveInfo): Boolean{
            return "NOT_PARKING" == info.inoutType
        }

        /**
         * 是否超时
         */
        @JvmStatic
        fun isTimeout(info: ReserveInfo): Boolean{
            // True for every value except NOT_TIMEOUT, including OUT_TIMEOUT, so
            // isTimeoutOutCanReserveTime being true implies this is true.
            return "NOT_TIMEOUT" !=  info.isTimeOut
        }



        /**
         * 是否已超出可预约时间
         */
        @JvmStatic
        fun isTimeoutOutCanReserveTime(info: ReserveInfo): Boolean{
            return "OUT_TIMEOUT" ==  info.isTimeOut
        }
    }
}
