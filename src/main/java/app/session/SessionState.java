package app.session;

/** The pending dynamic-link pair: userId holds the link's action, accountName its value. */
public final class SessionState {
    public String userId;
    public String accountName;
}
