/** `z8.f`, datatransport's SQLiteEventStore.Function (`a` is apply) as the merged task class implements it. */
@file:Suppress("ClassName")

package z8

interface f {
    fun a(o: Any?): Any?
}
