/** `gc.b_2`, Firebase components' Provider handed to a Deferred handler; only its identity is used. */
@file:Suppress("ClassName")

package gc

open class b_2
