/*
 * Applies a Compose DrawStyle to an Android TextPaint so that spanned text is either filled or
 * outlined. Fill only changes the paint style. Stroke also copies the width, miter, join and cap,
 * converting each Compose constant to its Paint counterpart.
 */
package app.textstyle

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

class StrokeStyleSpan(val style: DrawStyle) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(tp: TextPaint?) {
        // A null paint leaves nothing to change.
        tp ?: return
        when (style) {
            Fill -> tp.style = Paint.Style.FILL
            is Stroke -> {
                tp.style = Paint.Style.STROKE
                tp.strokeWidth = style.width
                tp.strokeMiter = style.miter
                // Joins and caps outside the three known values fall back to MITER and BUTT.
                tp.strokeJoin = when {
                    style.join == StrokeJoin.Miter -> Paint.Join.MITER
                    style.join == StrokeJoin.Round -> Paint.Join.ROUND
                    style.join == StrokeJoin.Bevel -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                tp.strokeCap = when {
                    style.cap == StrokeCap.Butt -> Paint.Cap.BUTT
                    style.cap == StrokeCap.Round -> Paint.Cap.ROUND
                    style.cap == StrokeCap.Square -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // Any path effect already on the paint is cleared, rather than taken from the
                // Stroke.
                tp.pathEffect = null
            }
        }
    }
}
