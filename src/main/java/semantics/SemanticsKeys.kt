/** The semantics property keys the merged task runner compares against: [TEXT] is Compose's SemanticsProperties.Text. */
package semantics

import androidx.compose.ui.semantics.SemanticsProperties

object SemanticsKeys {
    @JvmField
    val TEXT: Any = SemanticsProperties.Text
}
