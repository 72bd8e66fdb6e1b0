/*
 * Immutable value holding a rangeState, a list of shareEffective strings and an integer unitPrice.
 */
package cn.lorrodex.park.entity

data class PublishTime(
    val rangeState: Int,
    val shareEffective: List<String>,
    val unitPrice: Int
)
