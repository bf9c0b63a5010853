package app.menu

import kotlin.jvm.internal.Lambda

/** Callbacks that do nothing, passed to the menu options. */
class UnitAction(private val index: Int) : Lambda<Unit>(0), () -> Unit {
    /**
     * Does nothing for every index; index only tells the five shared instances apart.
     */
    override fun invoke() {
        // no-op
    }

    companion object {
        val noOp0 = UnitAction(0)
        val noOp1 = UnitAction(1)
        val noOp2 = UnitAction(2)
        val noOp3 = UnitAction(3)
        val noOp4 = UnitAction(4)
    }
}
