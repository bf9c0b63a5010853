/** RxJava's Disposable under the name the PIN result handler keeps its subscription by. */
package app.handle

typealias TaskHandle = io.reactivex.rxjava3.disposables.Disposable
