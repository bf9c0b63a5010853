package app.ui.tasks;

/**
 * Holds the listener a biometric authentication callback reports to (a prompt.WeakAuthListener).
 */
public class AuthHolder {
    public Object listener;
}
