/** `ThemeColors`, material3's [ColorScheme]; `cachedNavItemColors` is its cache of the navigation bar item defaults. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package material

import androidx.compose.material3.ColorScheme

typealias ThemeColors = ColorScheme

var ColorScheme.cachedNavItemColors: NavItemColors?
    get() = defaultNavigationBarItemColorsCached?.let { NavItemColors(it) }
    set(value) {
        defaultNavigationBarItemColorsCached = value?.toColors()
    }
