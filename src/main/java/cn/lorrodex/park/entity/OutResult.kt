/*
 * Holds parking time, reservation states, refund fees and a unit as strings, with a nested object
 * of helpers, static from Java through @JvmStatic, that each read one instance and return display
 * text or a refund flag.
 */
package cn.lorrodex.park.entity

data class OutResult(
        val parkingTime: String,
        val reserveState: String,
        val reserveParkingState: String?,
        val reserveRefundFee: String,
        val reserveParkingRefundFee: String,
        val unit: String) {
    object Attribute {
        @JvmStatic
        fun getParkStatusText(outResult: OutResult): String {
            // Matches the reservation parking state against three known codes; because the field
            // is nullable, a null state falls to the else branch.
            return when (outResult.reserveParkingState) {
                "after_time_and_break_reserve" -> ""
                "before_time_and_deduct_part_fee" -> ""
                "every_ok_and_refund_reserve_fee" -> ""
                else -> ""
            }
        }

        @JvmStatic
        fun getReserveStatusText(outResult: OutResult): String {
            // Only the codes refunded and deducted are told apart; any other state takes the else
            // branch.
            return when (outResult.reserveState) {
                "refunded" -> ""
                "deducted" -> ""
                else -> ""
            }
        }

        @JvmStatic
        fun hasRefundMoney(outResult: OutResult): Boolean {
            // Any non-empty fee, even "0", returns true; the reserve refund fee is not checked.
            return outResult.reserveParkingRefundFee != ""
        }
    }
}
