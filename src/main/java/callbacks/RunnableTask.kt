/** RxJava's Action (the finally action of a request) under the name the FIDO sign-in callbacks implement. */
package callbacks

typealias RunnableTask = io.reactivex.rxjava3.functions.Action
