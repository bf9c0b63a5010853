/** `PatternStatus`: the pattern screens' name for [pattern.PatternStep]. */
package auth.pattern

typealias PatternStatus = pattern.PatternStep
