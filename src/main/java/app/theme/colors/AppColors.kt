/** `AppColors`, the app's colour set that `LocalAppColorScheme` provides: [AnyAuthColors] under the name AppTheme uses. */
package app.theme.colors

typealias AppColors = AnyAuthColors
