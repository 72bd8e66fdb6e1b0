package cn.lorrodex.park.entity

/**
 * One image sent with a space declaration: its kind (PARKING_SPACE_IMG, CONTRACT_IMG,
 * IDCARD_FRONT_IMG, IDCARD_REVERSE_IMG), the Base64 JPEG and its order number.
 */
data class MyParkImage(
    val imgType: String,
    val imgBase64: String,
    val sortNo: String
)
