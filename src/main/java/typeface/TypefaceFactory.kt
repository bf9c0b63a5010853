/** androidx.core's TypefaceCompat under the name the merged task runner uses: `IMPL.createFromFonts` builds a typeface from font results. */
package typeface

import android.content.Context
import android.graphics.Typeface
import androidx.core.graphics.TypefaceCompat
import androidx.core.provider.FontsContractCompat

object TypefaceFactory {
    @JvmField
    val IMPL = Impl()

    class Impl {
        fun createFromFonts(context: Context, fonts: Array<FontsContractCompat.FontInfo>, style: Int): Typeface? =
            TypefaceCompat.createFromFontInfo(context, null, fonts, style)
    }
}
