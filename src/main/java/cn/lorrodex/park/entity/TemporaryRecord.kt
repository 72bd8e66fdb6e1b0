/*
 * Holds one past temporary-parking record, with every field a nullable string and no parsing or
 * checks of its own.
 */
package cn.lorrodex.park.entity

data class TemporaryRecord(
    val plateNumber: String?,
    // 停车场名称
    val parkingLotName: String?,
    // 入场时间
    val inTime: String?,
    // 出场时间
    val outTime: String?,
    // 停车时长
    val parkingTime: String?,
    // 停车费用
    val totalAmount: String?
)
