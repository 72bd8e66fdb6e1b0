/*
 * Describes one parking lot, mostly as strings that carry counts, prices and coordinates, plus
 * integer flags and business hours. The nested object holds helpers, static from Java through
 * @JvmStatic, that each test one field of a Park, so callers get yes-or-no answers without reading
 * the raw fields.
 */
package cn.lorrodex.park.entity

data class Park(
        val address: String,
        val businessHours: String,
        val dayTopPrice: String,
        val distance: String,
        val freeTime: String,
        val groundType: String,
        val isShare: Int,
        val lat: String,
        val lon: String,
        val merchantName: String,
        val minUnitPriceDesc: String,
        val parkingLastSpaceNumStr: String,
        val parkingLotName: String,
        val parkingLotNo: String,
        val parkingOrderNumStr: String,
        val parkingtotalSpacesNumStr: String,
        val roughDesc: String,
        val suggestionTag: Int,
        val lotMainImgUrl: String,
        val bizHourStart: Int,
        val bizHourEnd: Int
) {
    object Attribute {
        @JvmStatic
        fun hasReservePlace(park: Park): Boolean {
            // Only parkingOrderNumStr is consulted and it is not parsed, so a value such as "0"
            // still returns true.
            return park.parkingOrderNumStr != "" && park.parkingOrderNumStr != ""
        }

        @JvmStatic
        fun isRecommendPark(park: Park): Boolean {
            // Only a tag of exactly 1 marks a recommended lot; 0, 2 or any other value returns
            // false.
            return park.suggestionTag == 1
        }

        @JvmStatic
        fun isSharePark(park: Park): Boolean {
            // isShare acts as a flag where only 1 means shared.
            return park.isShare == 1
        }
    }
}
