/** The TK link reader ([parser.MetadataParser.parseDeepLink]) under the names the deep-link screen uses: `parse`, and the pair's `primary` (transaction id) and `secondary` (server). */
package com.alnolia.anyauth.android.ui.modules.dynamic

fun parser.MetadataParser.parse(text: String): Pair<String, String>? = parseDeepLink(text)

val Pair<String, String>.primary: String get() = first

val Pair<String, String>.secondary: String get() = second
