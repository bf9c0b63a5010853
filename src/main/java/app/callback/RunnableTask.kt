/** RxJava's Action (a request's finally step) under the name the PIN result handler implements. */
package app.callback

typealias RunnableTask = io.reactivex.rxjava3.functions.Action
