package pattern;

/**
 * Where the lock-pattern screen is: the first or the confirming entry of a new pattern, or checking one.
 * The screen offers "set up later" on the registration steps (ordinals 0, 1 and 4: first entry, repeat,
 * repeat not matching) and the other methods on the checking steps.
 */
public enum PatternStep {
    REG_INPUT_FIRST,
    REG_INPUT_SECOND,
    AUTHENTICATING,
    AUTH_MISMATCH,
    REG_MISMATCH,
}
