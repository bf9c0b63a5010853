/**
 * `AppColors`, the app's colour set that [LocalAppColorScheme] provides: the 29 [AnyAuthColors] of the theme as packed
 * colours, and the role names the screens read them by.
 */
package app.theme.colors

/**
 * Every property is a getter over the wrapped AnyAuthColors, read on each access. AppColors keeps
 * no colour of its own and always returns what colors currently holds.
 */
class AppColors(@JvmField val colors: AnyAuthColors) {
    /**
     * The first block has one property per AnyAuthColors field, under the same name, returning the
     * packed colour long unchanged.
     */
    val primary: Long get() = colors.primary
    val textPrimary: Long get() = colors.textPrimary
    val textOnPrimary: Long get() = colors.textOnPrimary
    val primaryContainer: Long get() = colors.primaryContainer
    val secondary: Long get() = colors.secondary
    val settingBlack: Long get() = colors.settingBlack
    val textSecondary: Long get() = colors.textSecondary
    val disabled: Long get() = colors.disabled
    val companyLogoBackground: Long get() = colors.companyLogoBackground
    val brandLogoGray: Long get() = colors.brandLogoGray
    val keyboardBackground: Long get() = colors.keyboardBackground
    val textTertiary: Long get() = colors.textTertiary
    val stroke: Long get() = colors.stroke
    val error: Long get() = colors.error
    val inputBg: Long get() = colors.inputBg
    val backgroundWhite: Long get() = colors.backgroundWhite
    val otpContainerBg: Long get() = colors.otpContainerBg
    val otpRedSub: Long get() = colors.otpRedSub
    val otpRed: Long get() = colors.otpRed
    val otpBlueSub: Long get() = colors.otpBlueSub
    val otpBlue: Long get() = colors.otpBlue
    val popupBg: Long get() = colors.popupBg
    val keyboardTypoBgWhite: Long get() = colors.keyboardTypoBgWhite
    val keyboardTypoBgGray: Long get() = colors.keyboardTypoBgGray
    val backgroundDark: Long get() = colors.backgroundDark
    val gradient100: Long get() = colors.gradient100
    val gradient0: Long get() = colors.gradient0
    val inputCompleteBg: Long get() = colors.inputCompleteBg
    val qrBackground: Long get() = colors.qrBackground

    /**
     * The second block gives role names that alias the fields above. For example, text, label,
     * onBackground and iconTint all return textPrimary, and changing textPrimary in the theme
     * changes all of them at once. Note that surface reads brandLogoGray and background reads
     * backgroundWhite.
     */
    val accent: Long get() = colors.primary
    val accentColor: Long get() = colors.primary
    val text: Long get() = colors.textPrimary
    val textColor: Long get() = colors.textPrimary
    val content: Long get() = colors.textPrimary
    val titleText: Long get() = colors.textPrimary
    val label: Long get() = colors.textPrimary
    val onBackground: Long get() = colors.textPrimary
    val iconColor: Long get() = colors.textPrimary
    val iconTint: Long get() = colors.textPrimary
    val bodyText: Long get() = colors.textSecondary
    val subText: Long get() = colors.textTertiary
    val muted: Long get() = colors.textTertiary
    val secondaryIcon: Long get() = colors.textTertiary
    val background: Long get() = colors.backgroundWhite
    val surface: Long get() = colors.brandLogoGray
    val cardBackground: Long get() = colors.otpContainerBg
    val iconBackground: Long get() = colors.primaryContainer
    val separator: Long get() = colors.stroke
    val divider: Long get() = colors.stroke
    val dividerColor: Long get() = colors.stroke

    /**
     * Two AppColors are equal when their wrapped colour sets are equal, whichever instance holds
     * them. hashCode uses the same field, so equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean = other is AppColors && other.colors == colors

    override fun hashCode(): Int = colors.hashCode()
}
