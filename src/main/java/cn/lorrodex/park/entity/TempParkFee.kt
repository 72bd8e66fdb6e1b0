/*
 * Holds one temporary-parking fee with every field a nullable string, plus a helper that tells
 * whether anything is charged.
 */
package cn.lorrodex.park.entity

/**
 * 临停车费
 */
data class TempParkFee(
        val plateNumber: String?,       //车牌
        val parkingLotName: String?,    //车场名称
        val parkingRecordNo: String?,   //停车记录编号
        val inTime: String?,            //入场时间
        val parkingTime: String?,       //停车时长
        val totalAmount: String?,       //总金额
        val needPayAmount: String?,     //应付金额
        val unit: String?,              //金额单位
        val remark: String?             //备注
) {
    object Attribute {
        /**
         * 无停车费用
         */
        @JvmStatic
        fun noParkFee(fee: TempParkFee): Boolean {
            // Looks only at totalAmount, not needPayAmount. Null or unparsable text counts as 0.0,
            // so it means no fee; "0.00" also means no fee, while "5.5" does not.
            return (fee.totalAmount?.toDoubleOrNull() ?: 0.0) == 0.0
        }
    }
}
