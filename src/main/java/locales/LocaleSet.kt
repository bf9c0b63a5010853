/** `LocaleSet`: a list of locales. */
package locales

class LocaleSet(val items: List<LocaleItem>) {
    companion object {
        @JvmField val empty = LocaleSet(emptyList())
    }
}
