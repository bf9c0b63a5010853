/** `Alignments`: the menu's column alignment ([Alignment.Start], Column's default). */
package app.ui.core

import androidx.compose.ui.Alignment

object Alignments {
    @JvmField val columnAlignment: Alignment.Horizontal = Alignment.Start
}
