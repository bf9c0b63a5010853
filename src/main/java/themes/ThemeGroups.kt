package themes

/**
 * The theme indexes allowed when themes are restricted: the default (light-bar) themes 0 to 2 and the
 * alternate (dark-bar) themes 3 to 5. `BaseActivity.applySystemBars` draws light bars below index 3.
 */
object ThemeGroups {
    @JvmField
    val DEFAULT: Set<Int> = setOf(0, 1, 2)

    @JvmField
    val ALTERNATE: Set<Int> = setOf(3, 4, 5)
}
