/** `InteractionStream`, Compose's [androidx.compose.foundation.interaction.InteractionSource]. */
package interaction

/**
 * An alias, not a wrapper: InteractionSource values pass under either name.
 */
typealias InteractionStream = androidx.compose.foundation.interaction.InteractionSource
