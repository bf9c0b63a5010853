/*
 * Builds a swipeable onboarding guide in Compose. GuideScreen picks a light or dark raw animation
 * and wraps it with localized text into a single GuidePageUi. It passes that page to GuidePager
 * along with the view model's start callback. GuidePager renders each item through GuidePage
 * inside a HorizontalPager and overlays one ActionButton whose label follows the current page. The
 * button scrolls forward with animation until the last page, where it calls onFinish instead.
 */
package guide

import androidx.annotation.RawRes
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.guide.GuideViewModel
import kotlinx.coroutines.launch
import app.theme.colors.AppTheme
import app.ui.compose.ActionButton

/**
 * Bottom padding for the whole pager box, kept as a Float and turned into dp where it is used.
 */
const val GUIDE_PADDING = 24f

@Composable
fun GuidePage(@RawRes res: Int, message: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.Start
    ) {
        // The composition is null until loading completes, so the animation draws nothing at
        // first.
        val composition by rememberLottieComposition(
            spec = LottieCompositionSpec.RawRes(res)
        )
        LottieAnimation(composition = composition, modifier = Modifier.fillMaxWidth())
        // The weighted spacer pushes the message to the bottom of the column, below the animation.
        Spacer(Modifier.weight(1f))
        Text(
            message,
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth(),
            color = AppTheme.currentColorScheme.onBackground,
            fontSize = 23.sp,
            fontWeight = FontWeight.W300,
            lineHeight = 30.sp
        )
    }
}

@Composable
fun GuideScreen(model: GuideViewModel) {
    // Re-evaluated on recomposition, so a theme change swaps the animation variant.
    val res = if (isSystemInDarkTheme()) R.raw.onboarding_dark else R.raw.onboarding_light
    GuidePager(
        listOf(
            GuidePageUi(
                res,
                stringResource(R.string.guide_welcome_message),
                stringResource(R.string.button_confirm)
            )
        ), model::onStartClick
    )
}

@Composable
fun GuidePager(items: List<GuidePageUi>, onFinish: () -> Unit) {
    // The page count lambda reads items.size, so the pager follows the list length.
    val state = rememberPagerState { items.size }
    val scope = rememberCoroutineScope()
    // Reading currentPage here makes the pager recompose when the page changes, which updates both
    // the button label and what a press does.
    val currentPage = state.currentPage

    // Falls back to the confirm string when currentPage has no matching item.
    val buttonText = items.getOrNull(currentPage)?.buttonText ?: stringResource(R.string.button_confirm)

    Box(
        Modifier
            .fillMaxSize()
            .background(AppTheme.currentColorScheme.background)
            .systemBarsPadding()
            .padding(bottom = GUIDE_PADDING.dp)
    ) {
        // The pager fills 80% of the height and is centered, leaving the bottom-end corner for the
        // button.
        HorizontalPager(
            state = state,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.8f)
                .align(Alignment.Center)
        ) { page ->
            GuidePage(
                items[page].res,
                items[page].message
            )
        }
        ActionButton(
            buttonText,
            {
                // With one item, lastIndex is 0, so the first press finishes. With three items,
                // presses on pages 0 and 1 scroll to pages 1 and 2, and a press on page 2 calls
                // onFinish.
                if(currentPage == items.lastIndex) onFinish()
                else scope.launch {
                    // animateScrollToPage suspends, so it runs in the scope remembered for this
                    // composition.
                    state.animateScrollToPage(page = currentPage + 1)
                } },
            Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 18.dp),
            false
        )
    }
}
