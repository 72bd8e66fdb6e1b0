/*
 * Immutable record of one parking space's lot, floor, region, plate number and user fields; only
 * authPhone may be null.
 */
package cn.lorrodex.park.entity

data class PlaceInfo(
    val authPhone: String?,
    val floor: String,
    val isLimithigh: Int,
    val isSolid: Int,
    val parkingLotName: String,
    val parkingLotNo: String,
    val parkingSpaceName: String,
    val plateNumber: String,
    val regionName: String,
    val shareLotSpaceImgs: List<MyParkImage>,
    val userNo: String
)
