/** `MotionValue`: text motion (static or animated). */
package textparams

class MotionValue(val animated: Boolean) {
    companion object {
        @JvmField val staticMotion = MotionValue(false)
    }
}
