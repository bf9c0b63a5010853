/** The QR registration screen's parse result: b = 1 ok, 2 bad format, 3 other company, 4 expired; c = user ID; d = the OTP info text. */
package androidx.appcompat.widget

class b0_2(@JvmField val b: Int) {
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null
}
