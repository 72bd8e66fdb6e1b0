/*
 * Summarizes one invoice application with its total and a string status; the nested InvoiceStatus
 * helpers take a history entry and return strings for display, the color included.
 */
package cn.lorrodex.park.entity

data class ParkingInvoiceHistory(
    val openNo: String?,
    val applyTime: String?,
    val invoiceTotalAmount: String?,
    val openStatus: String?,
    val unit: String?
) {
    object InvoiceStatus {
        @JvmStatic
        fun getInvoiceStatusText(invoice: ParkingInvoiceHistory): String {
            return if (invoice.openStatus == "") {
                ""
            } else {
                ""

            }
        }
        @JvmStatic
        fun getStatusColor(invoice: ParkingInvoiceHistory): String {
            return if (invoice.openStatus == "") {
                ""
            } else {
                ""
            }
        }

    }
}
