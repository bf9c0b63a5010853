/** `ca.q_2`, play-services-tasks' Task, with what the merged task class reads: `j()` isSuccessful, `g()` the exception. */
@file:Suppress("ClassName")

package ca

open class q_2(@JvmField val result: Any?, @JvmField val exception: Exception?) {
    fun j(): Boolean = exception == null

    fun g(): Exception? = exception
}
