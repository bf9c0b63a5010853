/** `UnitTypes.all`: the TextUnit types (unspecified, sp, em), as the text-style resolver reads them. */
package unit

object UnitTypes {
    @JvmField val all: Array<androidx.compose.ui.unit.TextUnitType> =
        arrayOf(androidx.compose.ui.unit.TextUnitType.Unspecified, androidx.compose.ui.unit.TextUnitType.Sp, androidx.compose.ui.unit.TextUnitType.Em)
}
