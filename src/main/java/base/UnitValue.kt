/** `UnitValue.INSTANCE`: Kotlin's [Unit]. */
package base

object UnitValue {
    @JvmField val INSTANCE: Unit = Unit
}
