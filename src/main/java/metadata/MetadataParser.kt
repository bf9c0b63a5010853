package metadata

import java.net.URI

/**
 * Reads a TK link, the link form of a QR / push sign-in request: an http(s) link whose `tid` query parameter
 * names the transaction. [primary] is the transaction id, [secondary] the server that holds its auth data
 * (the link's scheme, host and port), as [evlerix.EvleRixViewModel.loadAuthRequest] takes them.
 */
class MetadataParser private constructor(val primary: String, val secondary: String) {
    companion object {
        /** The link's two parts, or null when the text is not a TK link. */
        @JvmStatic
        fun parse(text: String): MetadataParser? {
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
                    return MetadataParser(java.net.URLDecoder.decode(param.substring(eq + 1), "UTF-8"), "$scheme://$authority")
                }
            }
            return null
        }

        /** Whether androidx.tracing records sections (the start-up initializer asks before each one). */
        @JvmStatic
        fun isTracingEnabled(): Boolean = androidx.tracing.Trace.isEnabled()
    }
}
