/*
 * Holds a reservation's state and its timeout type as plain strings.
 */
package cn.lorrodex.park.entity

data class ReserveState(
        val reserveState: String,
        /**
         * 超时类型
         */
        val timeoutType: String
)
