/** `w0_2`, the type of `Composer.Empty` (an internal class): seen by callers as Any. */
package androidx.compose.runtime

typealias w0_2 = Any
