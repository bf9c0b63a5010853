package parser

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
}
