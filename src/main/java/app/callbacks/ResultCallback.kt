/** `ResultCallback`: RxJava's [Consumer] under its R8-era method name `onResult` (a success or error callback). */
package app.callbacks

import io.reactivex.rxjava3.functions.Consumer

interface ResultCallback : Consumer<Any> {
    fun onResult(result: Any?)

    override fun accept(t: Any) = onResult(t)
}
