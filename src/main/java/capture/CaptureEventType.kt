/** Compose UI's content-capture event types. */
package capture

enum class CaptureEventType {
    VIEW_APPEAR, VIEW_DISAPPEAR
}
