/** `xe.f`, RxJava's Schedulers as R8 left it: `a` is the I/O scheduler. */
package xe

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

@Suppress("ClassName")
object f {
    @JvmField
    val a: Scheduler = Schedulers.io()
}
