/** `FontRequestSpec`: androidx's [androidx.core.provider.FontRequest]. */
package fontreq

typealias FontRequestSpec = androidx.core.provider.FontRequest
