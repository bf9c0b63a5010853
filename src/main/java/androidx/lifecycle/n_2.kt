/** `androidx.lifecycle.n_2`, R8's name for [Lifecycle.Event]. */
@file:Suppress("ClassName")

package androidx.lifecycle

typealias n_2 = Lifecycle.Event
