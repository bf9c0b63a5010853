/**
 * `ImmutableResult`: a font resolution result that never changes (Compose text's `TypefaceResult.Immutable`, internal
 * to it). The resolver's own results do not implement this one, so they are all tracked as changeable.
 */
package font

interface ImmutableResult
