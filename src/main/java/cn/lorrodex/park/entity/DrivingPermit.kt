/*
 * Carries driving permit details and an image URL; every field is nullable, so any may be absent.
 */
package cn.lorrodex.park.entity

data class DrivingPermit(val carOwnerName: String?, val plateNumber: String?, val carEnginNumber: String?, val carFrameNum: String?, val carBrand: String?,val imgUrl : String?)
