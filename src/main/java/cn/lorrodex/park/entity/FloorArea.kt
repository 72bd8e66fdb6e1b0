/*
 * Lists a parking lot's name with its floors and regions as mutable string lists.
 */
package cn.lorrodex.park.entity

data class FloorArea(val floors: ArrayList<String>, val parkingLotName: String, val regions: ArrayList<String>)
