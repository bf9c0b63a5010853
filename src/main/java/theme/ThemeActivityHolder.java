package theme;

/**
 * Marks the activity that hosts the Theme screen (ThemeActivity).
 */
public interface ThemeActivityHolder {
}
