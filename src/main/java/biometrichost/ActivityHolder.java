package biometrichost;

/** What the biometric screen is to its view model (the host it navigates with). */
public interface ActivityHolder {
}
