/** `EventChannel`: a kotlinx [Channel] with the `offer` (now `trySend`) its senders call. */
package channels

import kotlinx.coroutines.channels.Channel

class EventChannel(capacity: Int) {
    val channel: Channel<Any?> = Channel(capacity)

    fun offer(element: Any?): Boolean = channel.trySend(element).isSuccess

    suspend fun receive(): Any? = channel.receive()
}
