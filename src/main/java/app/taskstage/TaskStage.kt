/** The merged RxJava Single operator ([te.b_2]: 0 doFinally, 1 observeOn, 2 subscribeOn) under the name the PIN result handler uses. */
package app.taskstage

typealias TaskStage = te.b_2<Any>
