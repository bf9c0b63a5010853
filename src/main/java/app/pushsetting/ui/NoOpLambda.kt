/*
 * Provides six shared callbacks whose invoke does nothing; lambdaType only tells the instances
 * apart and is never read.
 */
package app.pushsetting.ui

/**
 * No-op Compose callbacks
 */
class NoOpLambda(private val lambdaType: Int) : () -> Unit {
    companion object {
        val NOOP_FIRST = NoOpLambda(0)
        val NOOP_SECOND = NoOpLambda(1)
        val NOOP_THIRD = NoOpLambda(2)
        val NOOP_FOURTH = NoOpLambda(3)
        val NOOP_FIFTH = NoOpLambda(4)
        val NOOP_SIXTH = NoOpLambda(5)
    }

    override fun invoke() {
    }
}
