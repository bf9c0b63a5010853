package fidoauth;

/**
 * Marks the activity that hosts the FIDO sign-in (AuthActivity).
 */
public interface FidoAuthView {
}
