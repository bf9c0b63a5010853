/** `te.c_2`, RxJava's observeOn observer for a Single: the app's [rxsingle.HandoffObserver] under its R8 name. */
@file:Suppress("ClassName")

package te

typealias c_2<T> = rxsingle.HandoffObserver<T>
