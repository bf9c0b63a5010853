/** `Alignments`: the constants of Compose's `Alignment.Companion`. */
package ui

import androidx.compose.ui.Alignment

/**
 * Exposes Alignment constants as JVM fields; several names hold the same value.
 */
object Alignments {
    @JvmField val topStart: Alignment = Alignment.TopStart
    @JvmField val center: Alignment = Alignment.Center
    @JvmField val bottomCenter: Alignment = Alignment.BottomCenter
    @JvmField val centerVertically: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val centerHorizontally: Alignment.Horizontal = Alignment.CenterHorizontally
    /**
     * horizontalDefault, start and START are all Alignment.Start, the alignment a Column uses when
     * none is given.
     */
    @JvmField val horizontalDefault: Alignment.Horizontal = Alignment.Start
    @JvmField val start: Alignment.Horizontal = Alignment.Start
    /**
     * Alignment.Top, the alignment a Row uses when none is given.
     */
    @JvmField val verticalDefault: Alignment.Vertical = Alignment.Top
    @JvmField val START: Alignment.Horizontal = Alignment.Start
    /**
     * The same value as centerVertically.
     */
    @JvmField val CENTER_VERTICALLY: Alignment.Vertical = Alignment.CenterVertically
}
