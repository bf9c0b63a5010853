/**
 * `oc.b_2`, an R8-merged datatransport lambda; variant 5 reads the events of one context from the cursor into
 * the list. Library internals that no job of the app runs.
 */
@file:Suppress("ClassName")

package oc

class b_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Int) : z8.f {
    override fun a(o: Any?): Any? = throw UnsupportedOperationException("library internals (oc.b_2)")
}
