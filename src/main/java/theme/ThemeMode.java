package theme;

/**
 * The theme the user picks on the theme screen: follow the system, light or dark.
 */
public enum ThemeMode {
    SYSTEM,
    LIGHT,
    DARK
}
