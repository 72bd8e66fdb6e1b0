package cn.lorrodex.park.entity

/**
 * 超时费用支付订单
 */
data class TimeoutOrder(val payUrl: String)
