/*
 * Wraps a typed payload with a nullable status code and message.
 */
package cn.lorrodex.park.entity

data class ResponseWrapper<T>(
        var code: Int?,
        var data: T?,
        var message: String?
) {
    /**
     * Code.SUCCESS marks a successful response with the value zero.
     */
    object Code {
        const val SUCCESS = 0
    }
}
