/* STAND-IN for the Airbridge SDK's failure callback (co.ab180.airbridge.common.OnFailure). */
package co.ab180.airbridge.common

fun interface OnFailure {
    fun invoke(throwable: Throwable)
}
