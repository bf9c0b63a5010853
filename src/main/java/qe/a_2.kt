/** `qe.a_2`, R8's name for RxJava's ConsumerSingleObserver (success and error consumers). */
package qe

@Suppress("ClassName")
typealias a_2<T> = io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver<T>
