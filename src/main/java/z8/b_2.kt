/**
 * `z8.b_2`, datatransport's PersistedEvent: [a] the row id, [b] the transport context, [c] the event, whose
 * `c()` gives a builder taking metadata pairs (`a(name, value)`) and building the event again (`d()`).
 */
@file:Suppress("ClassName")

package z8

class b_2(@JvmField val a: Long, @JvmField val b: r8.i_2?, @JvmField val c: Event) {
    class Event(@JvmField val metadata: Map<String?, String?>) {
        fun c(): Builder = Builder(metadata)
    }

    class Builder(metadata: Map<String?, String?>) {
        private val metadata = LinkedHashMap(metadata)

        fun a(name: String?, value: String?): Builder {
            metadata[name] = value
            return this
        }

        fun d(): Event = Event(metadata)
    }
}
