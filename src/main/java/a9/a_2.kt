/** `a9.a_2`, a Firebase completion listener (`c(e)`, e null on success) as the merged task class implements it. */
@file:Suppress("ClassName")

package a9

interface a_2 {
    fun c(e: Exception?)
}
