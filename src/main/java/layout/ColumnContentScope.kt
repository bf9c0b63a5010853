/** `ColumnContentScope`, Compose's [androidx.compose.foundation.layout.ColumnScope]. */
package layout

/**
 * An alias: Column content lambdas receive it unchanged as their receiver.
 */
typealias ColumnContentScope = androidx.compose.foundation.layout.ColumnScope
