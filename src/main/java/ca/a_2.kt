/** `ca.a_2`, play-services-tasks' Continuation (`j` is then) as the merged task class implements it. */
@file:Suppress("ClassName")

package ca

interface a_2 {
    fun j(task: q_2): Any
}
