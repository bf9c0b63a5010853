package pattern;

/**
 * What the lock-pattern grid reports to its screen: a pattern it checked and found right ({@code onVerified},
 * with the pattern when one is handed on) and a request to start over ({@code resetPattern}).
 */
public interface PatternCallback {
    void onVerified(byte[] pattern);

    void resetPattern(byte[] pattern);
}
