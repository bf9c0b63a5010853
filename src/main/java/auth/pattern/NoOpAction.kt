/*
 * Three preset callbacks that do nothing when invoked; mode 0, mode 1 and every other mode all
 * return Unit.
 */
package auth.pattern

class NoOpAction(
    private val mode: Int,
) : () -> Unit {

    companion object {
        val noOpFirst = NoOpAction(0)
        val noOpSecond = NoOpAction(1)
        val noOpThird = NoOpAction(2)
    }

    override fun invoke() {
        when (mode) {
        0 -> Unit
        1 -> Unit
        else -> Unit
        }
    }
}
