/** `ne.b_2`, R8's name for RxJava's [Consumer] as the merged callbacks implement it: `b` is `accept`. */
@file:Suppress("ClassName")

package ne

import io.reactivex.rxjava3.functions.Consumer

interface b_2 : Consumer<Any> {
    fun b(o: Any?)

    override fun accept(t: Any) = b(t)
}
