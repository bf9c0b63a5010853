/** `pe.a_2`, RxJava's Functions as R8 left it: `b` is the error consumer used when none is given (ON_ERROR_MISSING). */
@file:Suppress("ClassName")

package pe

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions

object a_2 {
    @JvmField
    val b: Consumer<Throwable> = Functions.ON_ERROR_MISSING
}
