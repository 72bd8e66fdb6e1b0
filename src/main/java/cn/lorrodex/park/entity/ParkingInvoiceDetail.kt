/*
 * Models one issued parking invoice; the nested InvoiceStatus object maps its
 * electronicInvoiceType code to a color resource id for display and holds no state.
 */
package cn.lorrodex.park.entity

import cn.lorrodex.park.R

data class ParkingInvoiceDetail(val openNo: String?,
                                val invoiceNo: String?,
                                val parkingLotNo: String?,
                                val parkingLotName: String?,
                                val invoiceType: String?,
                                val invoiceHead: String?,
                                val ein: String?,
                                val invoiceContent: String?,
                                val invoiceAmount: String?,
                                val openTime: String?,
                                val parkingNum: String?,
                                //0--未开取；1--开取中；2--开取成功；3--开取失败
                                val electronicInvoiceType: Int?, val unit: String?) {

    /**
     * Nested so callers reach the helpers as ParkingInvoiceDetail.InvoiceStatus.
     */
    object InvoiceStatus {
        @JvmStatic
        fun getInvoiceStatus(detail: ParkingInvoiceDetail): String {
            return when {
                detail.electronicInvoiceType == 0 -> ""
                detail.electronicInvoiceType == 1 -> ""
                detail.electronicInvoiceType == 2 -> ""
                detail.electronicInvoiceType == 3 -> ""
                else -> ""
            }
        }

        @JvmStatic
        fun getStatusColor(detail: ParkingInvoiceDetail): Int {
            // The result is an R.color resource id, not an ARGB value, so callers must resolve it
            // through resources.
            return when {
                // Codes 0 and 1 share the not-open color with null and unknown codes, so a null
                // type also shows as not open.
                detail.electronicInvoiceType == 0 -> R.color.invoice_status_not_open
                detail.electronicInvoiceType == 1 -> R.color.invoice_status_not_open
                detail.electronicInvoiceType == 2 -> R.color.invoice_status_open_success
                detail.electronicInvoiceType == 3 -> R.color.invoice_status_open_fail
                else -> R.color.invoice_status_not_open
            }
        }
    }

}
