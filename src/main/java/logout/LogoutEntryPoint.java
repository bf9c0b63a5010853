package logout;

/**
 * Marks the activity that hosts the Logout screen (LogoutActivity).
 */
public interface LogoutEntryPoint {
}
