/** `ContentPadding`: the Scaffold content's [PaddingValues]. */
package app.ui.lambdas

typealias ContentPadding = androidx.compose.foundation.layout.PaddingValues
