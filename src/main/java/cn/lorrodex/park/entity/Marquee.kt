/*
 * Holds nearby-lot counts as nullable strings, and the Attribute helpers turn two of them into
 * yes/no checks.
 */
package cn.lorrodex.park.entity

/**
 * 附近车场通道信息（跑马灯）
 */
data class Marquee(
        val accessLotNum: String?,                          //附近接入车场数
        val nearbyAvailablParkingSpaces: String?,           //附近空余车位数
        val nearbyAvailablShareParkingSpaces: String?       //附近可预约共享车位数
) {
    object Attribute {
        @JvmStatic
        fun hasAvailableSpace(marquee: Marquee): Boolean {
            // A null, blank or non-numeric count counts as 0, so the check is false; "3" gives
            // true and "-1" gives false. hasAvailableReserve works the same way on the shareable
            // count.
            return (marquee.nearbyAvailablParkingSpaces?.toIntOrNull() ?: 0) > 0
        }

        @JvmStatic
        fun hasAvailableReserve(marquee: Marquee): Boolean {
            return (marquee.nearbyAvailablShareParkingSpaces?.toIntOrNull() ?: 0) > 0
        }
    }
}
