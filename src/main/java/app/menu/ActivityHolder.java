package app.menu;

/**
 * Marks the activity that hosts the Menu screen (MenuActivity).
 */
public interface ActivityHolder {
}
