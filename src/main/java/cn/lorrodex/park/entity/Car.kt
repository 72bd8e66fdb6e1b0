/*
 * Holds a car's auth status, id and plate number, with static helpers that read the status through
 * Java-callable functions.
 */
package cn.lorrodex.park.entity

data class Car(val authStatus: String, val carId: String, val plateNumber: String) {
    object CarStatus {
        /**
         * Fixed at three.
         */
        const val MAX_CAR = 3

        @JvmStatic
        fun isAuth(car: Car): Boolean = car.authStatus == ""

        @JvmStatic
        fun getAuthText(car: Car): String = if (car.authStatus != "" && car.authStatus == "") "" else ""
    }
}
