/*
 * Groups one account's customer and user identity, current code, remaining seconds, cycle and
 * optional bitmap.
 */
package app.otp

import android.graphics.Bitmap

data class OtpUiState(
	val customerCode: String,
	val customerName: String,
	val userId: String,
	val otpCode: String,
	val remainingSeconds: Int,
	val cycle: Int,
	val ciBitmap: Bitmap?
) {
	/**
	 * Example: userId "u42" and customerCode "C1" give "u42@C1". As a body property, it is left
	 * out of equals, hashCode and copy.
	 */
	val userKey: String
		get() =
			"$userId@$customerCode"

	override fun toString(): String =
		"OTPUiState(customerCode=$customerCode, customerName=$customerName, userId=$userId, otpCode=$otpCode, remainingSeconds=$remainingSeconds, cycle=$cycle, ciBitmap=$ciBitmap)"
}
