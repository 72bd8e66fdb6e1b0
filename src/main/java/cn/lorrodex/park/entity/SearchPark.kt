/*
 * Describes a searched parking lot by number and name, with a string time-sharing flag read
 * through Attribute.
 */
package cn.lorrodex.park.entity

data class SearchPark(
        /**
         * 停车场编号
         */
        val parkingLotNo: String,
        /**
         * 停车场名称
         */
        val parkingLotName: String,
        /**
         * 是否分时
         */
        val isShare: String
) {
    object Attribute {
        /**
         * Exposed as a static method for Java callers.
         */
        @JvmStatic
        fun isShare(searchPark: SearchPark): Boolean = searchPark.isShare == ""
    }
}
