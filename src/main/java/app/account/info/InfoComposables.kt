/*
 * Draws one of three small pieces of the account info UI, chosen by kind on each invoke: a title
 * dialog built from the account_info string, a 15dp info icon tinted with the theme's
 * secondaryIcon colour, or the full screen fed with fixed sample values and no-op callbacks. The
 * three shared instances in the companion cover kinds 0, 1 and 2.
 */
package app.account.info

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp
import app.support.AppAlertDialog
import com.alnolia.anyauth.android.R
import e1.Modifier
import j9.MetadataParser
import kotlin.jvm.internal.Lambda
import p0.Icon
import uf.ArrayListAdapter
import app.ui.compose.ComposeUiUtils
import app.theme.colors.AppThemeKt

/**
 * 계정 정보 화면에서 쓰는 컴포저블 람다 모음
 */
class InfoComposables(
    arity: Int,
    @JvmField val kind: Int,
) : Lambda<Unit>(arity), (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Skips only when the masked flags equal 2 and the composer allows skipping. For
                // example, changed 2 gives 2 and 11 = 2 and may skip, while changed 3 gives 3 and
                // always draws.
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = ComposeUiUtils.stringResource(R.string.account_info, composer)
                    MetadataParser.infoDialog(title, null, 0L, 0L, null, 0L, 0L, composer, 0, 126)
                }
            }
            1 -> {
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val iconPainter = ArrayListAdapter.iconPainter(R.drawable.ic_info, composer, 0)
                    val iconColor = AppThemeKt.getCurrentColorScheme(composer).secondaryIcon
                    Icon.Icon(
                        iconPainter,
                        "Info",
                        Modifier.size(15.dp),
                        iconColor,
                        composer,
                        440,
                        0,
                    )
                }
            }
            else -> {
                // Any kind other than 0 or 1 lands here, so an unexpected kind still renders the
                // sample screen rather than nothing.
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    AppAlertDialog.screenScaffold(
                        null,
                        "Sample Company",
                        "sampleuser",
                        "100012804",
                        EmptyAction.NOOP_FIRST,
                        EmptyAction.NOOP_SECOND,
                        EmptyAction.NOOP_THIRD,
                        composer,
                        1797552,
                    )
                }
            }
        }
    }

    companion object {
        /**
         * account_info 문자열 표시
         */
        @JvmField
        val ACCOUNT_INFO_DIALOG = InfoComposables(2, 0)

        /**
         * Info 아이콘
         */
        @JvmField
        val INFO_ICON = InfoComposables(2, 1)

        /**
         * 샘플 데이터로 계정 정보 화면 표시
         */
        @JvmField
        val PREVIEW_CONTENT = InfoComposables(2, 2)
    }
}
