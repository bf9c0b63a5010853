/** `CustomTypefaceSpan`: a span that draws and measures its text with [typeface] (Compose text's `TypefaceSpan`; [kind] is R8's merge index, 1 here). */
package span

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(val kind: Int, val typeface: Typeface) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
