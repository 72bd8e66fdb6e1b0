/*
 * Pairs an available amount, kept as text, with its unit.
 */
package cn.lorrodex.park.entity

data class Balance(val availableAmt: String, val unit: String)
