package concurrency

import io.reactivex.rxjava3.exceptions.Exceptions

/** RxJava's Exceptions under the name this code uses: rethrows a fatal error, else returns. */
object CoroutineUtils {
    @JvmStatic
    fun throwIfFatal(error: Throwable) = Exceptions.throwIfFatal(error)
}
