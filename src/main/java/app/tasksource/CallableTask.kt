/** RxJava's Single.fromCallable ([sources.CallableSource]) under the name the PIN result handler uses. */
package app.tasksource

typealias CallableTask<T> = sources.CallableSource<T>
