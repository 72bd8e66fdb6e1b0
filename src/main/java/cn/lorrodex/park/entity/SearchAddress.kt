/*
 * Describes one address search result by name, administrative divisions, business area and
 * identifiers, plus a Location coordinate.
 */
package cn.lorrodex.park.entity

/**
 * Every field is nullable, so callers must handle any of them being absent.
 */
data class SearchAddress(
        /**
         * 商业区
         */
        val business: String?,
        /**
         * 城市
         */
        val city: String?,
        /**
         * 城市ID
         */
        val cityid: String?,
        /**
         * 所属区域
         */
        val district: String?,
        /**
         * 坐标
         */
        val location: Location?,
        /**
         * 名称
         */
        val name: String?,
        /**
         * 所属省份
         */
        val province: String?,
        /**
         * uid
         */
        val uid: String?
)
