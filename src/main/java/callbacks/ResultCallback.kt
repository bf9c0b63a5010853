/** RxJava's Consumer under the name the FIDO sign-in callbacks implement: accept hands the value to onResult. */
package callbacks

import io.reactivex.rxjava3.functions.Consumer

interface ResultCallback : Consumer<Any> {
    fun onResult(t: Any?)

    override fun accept(t: Any) = onResult(t)
}
