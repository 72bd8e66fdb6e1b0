/*
 * Holds a reservable hour count and its description; hasOptionalHours is true only when that count
 * is above zero.
 */
package cn.lorrodex.park.entity

data class AvailableReserveTime(
        val optionalHours: Int,
        val timeDesc: String) {
    object Attribute {
        @JvmStatic
        fun hasOptionalHours(availableReserveTime: AvailableReserveTime): Boolean = availableReserveTime.optionalHours > 0
    }
}
