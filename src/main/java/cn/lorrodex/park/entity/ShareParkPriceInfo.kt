/*
 * Holds shared-lot reservation pricing, with fees and unit as strings and the reservable count as
 * Int.
 */
package cn.lorrodex.park.entity

data class ShareParkPriceInfo(
        val canReserveNum: Int,
        val reserveFee: String,
        val reserveParkingFee: String,
        val reserveTotalFee: String,
        val unit: String
)
