/*
 * Carries service-fee payment details, and every value, including the timeout in seconds, arrives
 * as a string.
 */
package cn.lorrodex.park.entity

data class ServiceFeePaidInfo(
        /**
         * 服务费支付超时时长 单位：s
         */
        val timeoutSeconds: String,
        /**
         * 车辆出场时间
         */
        val outStopTime: String,
        /**
         * 订单停车费用
         */
        val orderFee: String
)
