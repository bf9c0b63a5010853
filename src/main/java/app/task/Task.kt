/** RxJava's Single (of any value) under the name the PIN result handler uses. */
package app.task

typealias Task = io.reactivex.rxjava3.core.Single<Any>
