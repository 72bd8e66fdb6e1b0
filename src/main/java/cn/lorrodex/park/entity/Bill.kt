/*
 * Holds one bill entry's changed amount, creation time, source type and state, all text.
 */
package cn.lorrodex.park.entity

data class Bill(
        val changeAmt: String,
        val createTime: String,
        val sourceType: String,
        val state: String)
