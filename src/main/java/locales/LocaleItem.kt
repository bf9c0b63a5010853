/** `LocaleItem`: one locale of a locale list. */
package locales

import java.util.Locale

class LocaleItem(val locale: Locale)
