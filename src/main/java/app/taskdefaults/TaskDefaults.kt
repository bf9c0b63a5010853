/** RxJava's default callbacks under the name the PIN result handler uses: an unhandled error goes to RxJavaPlugins. */
package app.taskdefaults

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions

object TaskDefaults {
    @JvmField
    val errorHandler: Consumer<Throwable> = Functions.ON_ERROR_MISSING
}
