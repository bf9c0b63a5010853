package auth.pattern

/**
 * Stateless, so the one shared instance is reused wherever a pattern callback is needed.
 */
class ListIgnoringAction : (List<Int>) -> Unit {

    companion object {
        val instance = ListIgnoringAction()
    }

    // The entered pattern is ignored.
    override fun invoke(input: List<Int>) {
    }
}
