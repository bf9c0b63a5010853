/** `ScrollAxis`: Compose's [androidx.compose.foundation.gestures.Orientation] (Vertical = 0, Horizontal = 1). */
package gestures

typealias ScrollAxis = androidx.compose.foundation.gestures.Orientation
