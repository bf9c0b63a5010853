/** `ca.g_2`, play-services-tasks' TaskCompletionSource: `c(e)` sets the exception, `d(result)` the result. */
@file:Suppress("ClassName")

package ca

class g_2 {
    @JvmField var task: q_2? = null

    fun c(e: Exception) {
        check(task == null) { "Task is already complete" }
        task = q_2(null, e)
    }

    fun d(result: Any?) {
        check(task == null) { "Task is already complete" }
        task = q_2(result, null)
    }
}
