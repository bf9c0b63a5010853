package auth.pattern

/** The lock-pattern step ([pattern.PatternStep]) under the name the pattern screens use. */
typealias PatternStatus = pattern.PatternStep
