/** `Channels.create`: kotlinx's `Channel(capacity)` (R8's defaults form: the mask leaves overflow and the undelivered hook at their defaults). */
package channels

object Channels {
    @JvmStatic
    fun create(capacity: Int, defaults: Int, onUndelivered: Any?): EventChannel = EventChannel(capacity)
}
