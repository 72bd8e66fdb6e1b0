/*
 * Holds a pay link and its pay way. isALiPay is true only for the exact string ALIPAY, so null,
 * WXPAY or "alipay" all give false.
 */
package cn.lorrodex.park.entity

/**
 * 临停缴费链接
 */
data class TempParkPayUrl(
        val payUrl: String?,    //支付链接
        val payWay: String?     //支付方式：ALIPAY / WXPAY
) {
    object Attribute {
        @JvmStatic
        fun isALiPay(payUrl: TempParkPayUrl): Boolean {
            return "ALIPAY" == payUrl.payWay
        }
    }
}
