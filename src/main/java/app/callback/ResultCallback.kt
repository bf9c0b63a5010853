/** RxJava's Consumer under the name the PIN result handler implements ([callbacks.ResultCallback]). */
package app.callback

typealias ResultCallback = callbacks.ResultCallback
