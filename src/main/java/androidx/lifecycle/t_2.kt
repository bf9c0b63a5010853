/** `t_2`: R8's name for [LifecycleOwner]. */
package androidx.lifecycle

typealias t_2 = LifecycleOwner
