/*
 * Holds a latitude and longitude; either may be null.
 */
package cn.lorrodex.park.entity

data class Location(val lat: Double?, val lng: Double?)
