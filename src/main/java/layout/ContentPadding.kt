/** `ContentPadding`: the [PaddingValues] a Scaffold hands its content. */
package layout

import androidx.compose.foundation.layout.PaddingValues

typealias ContentPadding = PaddingValues
