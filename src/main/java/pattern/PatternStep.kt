/**
 * The lock-pattern screen's step. Registration steps (first entry, repeat, repeat not matching:
 * ordinals 0, 1 and 4) offer "set up later"; checking steps offer the other methods.
 */
package pattern

enum class PatternStep {
    REG_INPUT_FIRST,
    REG_INPUT_SECOND,
    AUTHENTICATING,
    AUTH_MISMATCH,
    REG_MISMATCH,
}
