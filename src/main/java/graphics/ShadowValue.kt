/** `ShadowValue`: a text shadow (colour, offset, blur). */
package graphics

class ShadowValue(val color: Long, val offset: Long, val blurRadius: Float) {
    companion object {
        @JvmField val none = ShadowValue(0L, 0L, 0.0f)
    }
}
