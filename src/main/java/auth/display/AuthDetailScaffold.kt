/*
 * Bundles every value the detail screen needs into one object. Its composable invoke takes
 * PaddingValues, so the object can be called like a function that receives the surrounding
 * padding.
 */
package auth.display

import android.graphics.drawable.Drawable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.auth.compose.ViewModelActionRef
import app.theme.colors.currentColorScheme

class AuthDetailScaffold(val title: String, val subtitle: String, val icon: Drawable?,
                          val shouldShowSubtitle: Boolean, val message: String, val progressValue: Int,
                          val progressMax: Int, val progressLabel: String,
                          val onReject: ViewModelActionRef, val onApprove: ViewModelActionRef) {

    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // innerPadding is applied to the surface so the content stays clear of it. Every field is
        // then forwarded by name to AuthDetailContent.
        Surface(modifier = Modifier.fillMaxSize().padding(innerPadding),
            color = currentColorScheme().surface, )
        {
            AuthDetailContent(title = title, progressValue = progressValue, progressMax = progressMax,
                subtitle = subtitle, shouldShowSubtitle = shouldShowSubtitle, icon = icon, message = message,
                progressLabel = progressLabel, onReject = onReject, onApprove = onApprove
            )
        }
    }
}
