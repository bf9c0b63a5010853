/** Receives a finished pattern: the dot indices in the order they were joined. */
package app.result

fun interface ResultHolder {
    fun callback(pattern: List<Int>)
}
