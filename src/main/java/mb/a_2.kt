/** `mb.a_2`, the value a Firebase installations request completes with (the token result); only its identity is used. */
@file:Suppress("ClassName")

package mb

open class a_2
