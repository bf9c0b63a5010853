/** `RowContentScope`, Compose's [androidx.compose.foundation.layout.RowScope]. */
package layout

/**
 * Another name for Compose's RowScope, the receiver of a Row's content.
 */
typealias RowContentScope = androidx.compose.foundation.layout.RowScope
