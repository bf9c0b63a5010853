package model

import android.graphics.Bitmap

/**
 * One row of the OTP list: the company ([issuer], the customer code, and its [logo]), the [account] name,
 * the [serial] number, the current [code], the seconds it has left ([remain]) and its [period].
 */
data class OTPItem(
    val issuer: String?,
    val account: String?,
    val serial: String?,
    val code: String?,
    val remain: Int,
    val period: Int,
    val logo: Bitmap?,
)
