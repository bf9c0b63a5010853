package parser

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import compose.core.lowered
import java.net.URI

/**
 * Reads a TK link, the link form of a QR / push sign-in request: an http(s) link whose `tid` query parameter
 * names the transaction. The pair is the transaction id and the server that holds its auth data (the link's
 * scheme, host and port), as [evlerix.EvleRixViewModel.loadAuthRequest] takes them.
 */
object MetadataParser {
    /** The link's two parts, or null when the text is not a TK link. */
    @JvmStatic
    fun parseDeepLink(text: String): Pair<String, String>? {
        val uri = try {
            URI(text.trim())
        } catch (e: Exception) {
            return null
        }
        val scheme = uri.scheme ?: return null
        if (!scheme.equals("https", true) && !scheme.equals("http", true)) return null
        val authority = uri.rawAuthority ?: return null
        val query = uri.rawQuery ?: return null
        for (param in query.split("&")) {
            val eq = param.indexOf('=')
            if (eq > 0 && param.substring(0, eq) == "tid" && eq < param.length - 1) {
                return Pair(java.net.URLDecoder.decode(param.substring(eq + 1), "UTF-8"), "$scheme://$authority")
            }
        }
        return null
    }

    /**
     * A line of text as lowered code calls it: [color] and [fontSize] packed (0 keeps the theme's),
     * [fontWeight] a FontWeight or null; the remaining slots are unused here.
     */
    @JvmStatic
    fun render(text: String?, color: Long, fontSize: Long, fontWeight: Any?, letterSpacing: Long, lineHeight: Long, composer: Composer, changed: Int) =
        composer.lowered {
            Text(
                text ?: "",
                color = if (color == 0L) Color.Unspecified else Color(color.toULong()),
                fontSize = unpackTextUnit(fontSize),
                fontWeight = fontWeight as? androidx.compose.ui.text.font.FontWeight,
            )
        }

    /** A TextUnit from its packed form: the unit (1 sp, 2 em) in the high word, the float's bits in the low one. */
    private fun unpackTextUnit(packed: Long): TextUnit {
        val value = Float.fromBits(packed.toInt())
        return when (packed ushr 32) {
            1L -> value.sp
            2L -> value.em
            else -> TextUnit.Unspecified
        }
    }
}
