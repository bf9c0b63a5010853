/** `IndicationSource`: Compose's [Indication]; `rememberInstance` is its (deprecated) `rememberUpdatedInstance`, called with the composer by hand. */
@file:Suppress("DEPRECATION", "DEPRECATION_ERROR")

package indication

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composer
import compose.core.lowered

typealias IndicationSource = Indication

fun Indication.rememberInstance(source: InteractionSource, composer: Composer): IndicationInstance =
    composer.lowered { rememberUpdatedInstance(source) }
