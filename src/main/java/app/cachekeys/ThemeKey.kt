package app.cachekeys

import android.content.res.Resources

/** Key made of a theme and an id. */
data class ThemeKey(val theme: Resources.Theme, val themeId: Int) {
    /**
     * Only the text form changes; equals and hashCode still compare both theme and themeId.
     */
    override fun toString(): String = "Key(theme=$theme, id=$themeId)"
}
