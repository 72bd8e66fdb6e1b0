/*
 * Immutable value holding seven string fields; `package` is backtick-escaped because it is a
 * Kotlin keyword.
 */
package cn.lorrodex.park.entity

data class WeChatPayEntity(
    val appid: String,
    val noncestr: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
