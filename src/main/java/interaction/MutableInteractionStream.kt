/** `MutableInteractionStream`, Compose's [androidx.compose.foundation.interaction.MutableInteractionSource]. */
package interaction

/**
 * An alias, not a wrapper: a MutableInteractionSource passes wherever this name is expected.
 */
typealias MutableInteractionStream = androidx.compose.foundation.interaction.MutableInteractionSource
