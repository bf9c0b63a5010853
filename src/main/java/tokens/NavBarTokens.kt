/** `NavBarTokens`: material3's [NavigationBarTokens]; the token ints are `ColorSchemeKeyTokens` ordinals plus one (as R8 unboxed the enum). */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tokens

import androidx.compose.material3.tokens.NavigationBarTokens

object NavBarTokens {
    @JvmField val dimension: Any = NavigationBarTokens
    @JvmField val unselectedIconToken: Int = NavigationBarTokens.InactiveIconColor.ordinal + 1
    @JvmField val unselectedTextToken: Int = NavigationBarTokens.InactiveLabelTextColor.ordinal + 1
}
