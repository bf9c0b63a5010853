/** `UnitValue.instance`: Kotlin's [Unit]. */
package kotlinbase

object UnitValue {
    @JvmField val instance: Unit = Unit
}
