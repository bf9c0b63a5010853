/** `bb.a_2.K(value)`, play-services-tasks' Tasks.forResult under R8's merged helper name: a task done with [value]. */
@file:Suppress("ClassName")

package bb

fun a_2.K(value: Any?): ca.q_2 = ca.q_2(value, null)
