/** `pc.b_2`, Firebase Remote Config's ConfigContainer; only its identity is used. */
@file:Suppress("ClassName")

package pc

open class b_2
