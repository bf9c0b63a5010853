/** The merged RxJava Single operator ([te.b_2]: 0 doFinally, 1 observeOn, 2 subscribeOn) under the name the push reset uses. */
package scheduling

typealias ScheduledTask<T> = te.b_2<T>
