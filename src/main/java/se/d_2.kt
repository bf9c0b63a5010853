/** `se.d_2`, R8's name for RxJava's Single.fromCallable source ([sources.CallableSource]). */
@file:Suppress("ClassName")

package se

typealias d_2<T> = sources.CallableSource<T>
