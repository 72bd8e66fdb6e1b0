/*
 * Pairs an email address with a nullable list of invoice details.
 */
package cn.lorrodex.park.entity

data class ParkingInvoiceInfo(val email: String?, val list: List<ParkingInvoiceDetail>?)
