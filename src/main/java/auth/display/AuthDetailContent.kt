/*
 * Lays out the authentication detail screen in Compose as one centred column. From top to bottom
 * it holds a title block, an optional icon with a message, an optional progress bar with a label,
 * and a reject/approve button row. Two weight(1f) spacers split the leftover height equally, so
 * the middle block sits between the title and the buttons. Every value comes from the caller, and
 * the only remembered state is the progress lambda. Button taps go straight to the
 * ViewModelActionRef values that are passed in.
 */
package auth.display

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.compose.ViewModelActionRef
import app.theme.colors.currentColorScheme
import androidx.compose.ui.res.stringResource
import app.ui.compose.PrimaryButton
import app.ui.compose.SecondaryButton
import com.alnolia.anyauth.android.R
import detail.DetailTitle
import image.BitmapImage

@Composable
fun AuthDetailContent(
    title: String,
    progressValue: Int,
    progressMax: Int,
    subtitle: String,
    shouldShowSubtitle: Boolean,
    icon: Drawable?,
    message: String,
    progressLabel: String,
    onReject: ViewModelActionRef,
    onApprove: ViewModelActionRef
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Title
        Spacer(modifier = Modifier.height(80.dp))
        DetailTitle(fullTitle = title, subtitle = subtitle)
        Spacer(modifier = Modifier.weight(1f))


        // A null icon hides both the image and the message. A drawable that is not a
        // BitmapDrawable still shows the message but passes a null bitmap to BitmapImage.
        icon?.let { drawable ->
            val bitmap = (drawable as? BitmapDrawable)?.bitmap
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BitmapImage(bitmap)
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = message,
                    color = currentColorScheme().primary,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
        Spacer(modifier = Modifier.height(36.dp))


        // Body
        if (!shouldShowSubtitle) {
            // The progress bar and its label appear only when shouldShowSubtitle is false; the
            // subtitle is given to DetailTitle either way.
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The lambda is remembered with both inputs as keys, so it is rebuilt only when
                // one of them changes; 30 of 60 gives 0.5. Because this is float division, a
                // progressMax of 0 yields Infinity or NaN rather than throwing.
                val progress = remember(progressValue, progressMax) {
                    { progressValue.toFloat() / progressMax }
                }
                // drawStopIndicator gets ProgressIndicatorStyle, an empty draw lambda, so nothing
                // is drawn at the end of the track.
                LinearProgressIndicator(
                    progress = progress,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp),
                    color = currentColorScheme().primary,
                    trackColor = currentColorScheme().secondaryContainer,
                    strokeCap = StrokeCap.Round,
                    gapSize = (-5).dp,
                    drawStopIndicator = ProgressIndicatorStyle,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center

                ) {
                    Text(
                        text = progressLabel,
                        color = currentColorScheme().primary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }

        // This is the second flexible spacer; together with the one after the title it pushes the
        // buttons toward the bottom, leaving 20dp beneath them.
        Spacer(modifier = Modifier.weight(1f))

        // Action buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SecondaryButton(
                text = stringResource(R.string.rejection),
                doOnNext = onReject,
                modifier = Modifier.weight(1f),
                0.dp,
            )
            // Weights 1 and 2 make approve twice as wide as reject: with 312dp left after the 12dp
            // gap, reject gets 104dp and approve 208dp.
            PrimaryButton(
                text = stringResource(R.string.approval),
                doOnNext = onApprove,
                modifier = Modifier.weight(2f),
                0.dp,
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
    }
}
