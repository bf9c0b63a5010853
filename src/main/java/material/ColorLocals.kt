/** `ColorLocals`: material3's composition locals; `colorScheme` is LocalColorScheme (internal to material3). */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package material

import androidx.compose.runtime.ProvidableCompositionLocal

object ColorLocals {
    @JvmField
    val colorScheme: ProvidableCompositionLocal<androidx.compose.material3.ColorScheme> = androidx.compose.material3.LocalColorScheme
}
