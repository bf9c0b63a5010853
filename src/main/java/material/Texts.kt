/** `Texts`, the same adapter as [TextHost]: material3's `Text(String, ...)` for lowered callers. */
package material

typealias Texts = TextHost
