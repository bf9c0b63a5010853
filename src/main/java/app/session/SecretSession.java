package app.session;

/**
 * The secrets of an unlocked session, held in memory only: the key and secret bytes, the handles built on
 * them, the user data read with them, and whether the app is unlocked. A screen wipes them on exit.
 */
public final class SecretSession {
    public byte[] keyBytes;
    public byte[] secretBytes;
    public Object keyHandle;
    public Object secretHandle;
    public Object userData;
    public boolean unlocked;
}
