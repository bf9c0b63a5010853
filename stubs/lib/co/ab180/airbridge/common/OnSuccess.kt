/* STAND-IN for the Airbridge SDK's success callback (co.ab180.airbridge.common.OnSuccess). */
package co.ab180.airbridge.common

fun interface OnSuccess<T> {
    fun invoke(result: T)
}
