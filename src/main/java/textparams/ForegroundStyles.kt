/** `ForegroundStyles.unspecified`: the foreground of a style that sets no colour. */
package textparams

object ForegroundStyles {
    @JvmField val unspecified = ForegroundStyle(16L)
}
