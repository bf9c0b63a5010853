package parser

/** A scanned TK link as (transaction id, server): see [metadata.MetadataParser]. */
object MetadataParser {
    @JvmStatic
    fun parseDeepLink(text: String): Pair<String, String>? =
        metadata.MetadataParser.parse(text)?.let { Pair(it.primary, it.secondary) }
}
