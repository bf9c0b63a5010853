package rxobservers

/** RxJava's ConsumerSingleObserver (success and error consumers) under the name this code uses. */
typealias CallbackObserver<T> = io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver<T>
