/*
 * Holds one parking record's plate, times, lot and amount; every field is nullable.
 */
package cn.lorrodex.park.entity

data class ParkInvoice(
    val plateNumber: String?,
    val parkingTime: String?,
    val inTime: String?,
    val outTime: String?,
    val parkingLotNo: String?,
    val parkingLotName:String?,
    val totalAmount:String?,
    val parkingRecordNo: String?,
    val unit: String?
)
