/** androidx.core's [ResourcesCompat.FontCallback] under the name the merged task uses: `onTypefaceReady` is onFontRetrieved. */
package compat

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

typealias ResourceParserUtil = ResourcesCompat.FontCallback

fun ResourcesCompat.FontCallback.onTypefaceReady(typeface: Typeface) = onFontRetrieved(typeface)
