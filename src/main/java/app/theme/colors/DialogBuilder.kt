/** `DialogBuilder`, what [LocalAppColorScheme] gives outside AppTheme (SelectableLambda's variant 1): the light colours. */
package app.theme.colors

val DialogBuilder: AppColors get() = ThemeDefaults.light
