package pattern;

/** Where the lock-pattern screen is: the first or the confirming entry of a new pattern, or checking one. */
public enum PatternStep {
    REG_INPUT_FIRST,
    REG_INPUT_SECOND,
    AUTHENTICATING,
}
