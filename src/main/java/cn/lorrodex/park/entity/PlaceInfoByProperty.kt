/*
 * Immutable parking-space record that has personBelong and an optional spaceExpiryDate where
 * PlaceInfo has authPhone and plateNumber.
 */
package cn.lorrodex.park.entity

data class PlaceInfoByProperty(
    val floor: String,
    val isLimithigh: Int,
    val isSolid: Int,
    val parkingLotName: String,
    val parkingLotNo: String,
    val parkingSpaceName: String,
    val regionName: String,
    val shareLotSpaceImgs: List<MyParkImage>,
    val personBelong: Int,
    val spaceExpiryDate: String?,
    val userNo: String
)
