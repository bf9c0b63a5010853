/** `GeometricTransform`: a text scale and skew. */
package textparams

class GeometricTransform(val scaleX: Float, val skewX: Float) {
    companion object {
        @JvmField val none = GeometricTransform(1.0f, 0.0f)
    }
}
