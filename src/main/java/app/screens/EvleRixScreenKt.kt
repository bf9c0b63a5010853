/** `EvleRixScreen(vm, data)`: the bare screen surface of a view model's screen, full size in the theme's background colour. */
@file:Suppress("UNUSED_PARAMETER")

package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import compose.core.lowered
import evlerix.EvleRixViewModel

object EvleRixScreenKt {
    @JvmStatic
    fun EvleRixScreen(vm: EvleRixViewModel, data: p0.t3_2, composer: Composer, changed: Int) = composer.lowered {
        Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background))
    }
}
