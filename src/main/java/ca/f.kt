/** `ca.f`, play-services-tasks' SuccessContinuation (`p` is then) as the merged task class implements it. */
@file:Suppress("ClassName")

package ca

interface f {
    fun p(o: Any?): q_2
}
