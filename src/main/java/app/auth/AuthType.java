package app.auth;

/** The local verification method; value is what the preference store keeps (the constant's name). */
public enum AuthType {
    AUTH_TYPE_PIN("AUTH_TYPE_PIN"),
    AUTH_TYPE_PATTERN("AUTH_TYPE_PATTERN"),
    AUTH_TYPE_BIOMETRIC("AUTH_TYPE_BIOMETRIC");

    public final String value;

    AuthType(String value) {
        this.value = value;
    }
}
