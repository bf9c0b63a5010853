/** The composables AppUtils hands to lowered code: a label/value info row and an input field's container. */
@file:Suppress("UNUSED_PARAMETER")

package app.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.screens.ClickRow
import compose.core.lowered

object AppUtilsUi {
    @JvmStatic
    fun infoRow(label: String, value: String, composer: Composer) = composer.lowered { ClickRow(label, value) }

    @JvmStatic
    fun inputContainer(modifier: Modifier, composer: Composer) = composer.lowered {
        Box(modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface, RoundedCornerShape(8.dp)).padding(16.dp))
    }
}
