package auth.display;

/**
 * Marks the activity that hosts the AuthDisplay screen (AuthDisplayActivity).
 */
public interface AuthDisplayHost {
}
