/*
 * Immutable pair of a payUrl and a reserveOrderNo, compared and copied by value as a data class.
 */
package cn.lorrodex.park.entity

data class ReserveOrder(val payUrl: String, val reserveOrderNo: String)
