/*
 * Seven shared content lambdas take a composer and change flags and pick their body by variant.
 * The bodies are the OTP auth-type content, b_2.f with one sample account, an icon drawn from
 * ic_more_vert and labelled with detail_label, or b_2.h with one, two or three sample accounts and
 * no-op callbacks. Every branch casts both arguments, runs its body only when the skip check
 * allows it, otherwise skips to the group end, and returns Unit.
 */
package app.otp

import androidx.compose.runtime.Composer
import app.theme.colors.currentColorScheme
import app.ui.auth.AuthType
import app.ui.compose.ComposeUiUtils
import com.alnolia.anyauth.android.R
import com.google.android.play.core.appupdate.b_2
import font.FontFileReader
import material.IconComposables
import util.CoroutineUtils
import kotlin.jvm.internal.Lambda

class OtpScreenContent(arity: Int, private val variant: Int) :
    Lambda<Any?>(arity),
    Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The variant never changes after construction, so each instance always takes the same
        // branch.
        when (variant) {
            0 -> {
                val composer = p1 as Composer
                val flags = p2 as Int

                // The body runs unless the flags masked with 0xB equal 2 while the composer is
                // skipping. Flags 2 during a skipping pass skip, flags 3 give 3 and run, and flags
                // 2 when not skipping run. The other branches repeat this check.
                if ((flags and 0x0000000B) != 0x00000002 || !composer.skipping) {
                    CoroutineUtils.authTypeContent(AuthType.OTP, composer, 6)
                } else {
                    // skipToGroupEnd leaves the previously composed content of this group in
                    // place.
                    composer.skipToGroupEnd()
                }

                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                val flags = p2 as Int

                if ((flags and 0x0000000B) != 0x00000002 || !composer.skipping) {
                    // Receives one sample account and the shared onDismiss callback, which does
                    // nothing when invoked.
                    b_2.f(
                        OtpUiState("1234", "\uc608\uc2dc\uc740\ud589", "\uc544\uc774\ub514", "790091", 4, 60, null),
                        EmptyUnitAction.onDismiss,
                        false,
                        0,
                        composer,
                        56,
                        12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                val flags = p2 as Int

                if ((flags and 0x0000000B) != 0x00000002 || !composer.skipping) {
                    // The tint comes from the current color scheme's iconColor, read during this
                    // composition.
                    IconComposables.icon(
                        FontFileReader.painterResource(R.drawable.ic_more_vert, composer, 0),
                        ComposeUiUtils.stringResource(R.string.detail_label, composer),
                        null,
                        currentColorScheme(composer).iconColor,
                        composer,
                        8,
                        4,
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }
            3 -> {
                val composer = p1 as Composer
                val flags = p2 as Int

                if ((flags and 0x0000000B) != 0x00000002 || !composer.skipping) {
                    // Runs exactly the same icon call as variant 2, so detailTopBar and
                    // detailActions differ only by their variant number.
                    IconComposables.icon(
                        FontFileReader.painterResource(R.drawable.ic_more_vert, composer, 0),
                        ComposeUiUtils.stringResource(R.string.detail_label, composer),
                        null,
                        currentColorScheme(composer).iconColor,
                        composer,
                        8,
                        4,
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }
            4 -> {
                val composer = p1 as Composer
                val flags = p2 as Int

                if ((flags and 0x0000000B) != 0x00000002 || !composer.skipping) {
                    // Each list variant builds its sample list anew on every run of the body. Here
                    // the list holds one fresh OtpUiState and is passed with onConfirm and three
                    // OtpItemHandler callbacks that return Unit.
                    b_2.h(
                        listOf(
                            OtpUiState("1234", "\uc608\uc2dc\uc740\ud589", "\uc544\uc774\ub514", "790091", 4, 60, null),
                        ),
                        EmptyUnitAction.onConfirm,
                        OtpItemHandler.onItemClick,
                        OtpItemHandler.onItemLongClick,
                        OtpItemHandler.onItemsChanged,
                        null,
                        composer,
                        28088,
                        32,
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }
            5 -> {
                val composer = p1 as Composer
                val flags = p2 as Int

                if ((flags and 0x0000000B) != 0x00000002 || !composer.skipping) {
                    // Same call with two sample accounts; the second account differs from the
                    // first in every field except the second and the last.
                    b_2.h(
                        listOf(
                            OtpUiState("1234", "\uc608\uc2dc\uc740\ud589", "\uc544\uc774\ub514", "790091", 4, 60, null),
                            OtpUiState("5678", "\uc608\uc2dc\uc740\ud589", "OTP_250607", "328156", 20, 30, null),
                        ),
                        EmptyUnitAction.onResend,
                        OtpItemHandler.onDelete,
                        OtpItemHandler.onEdit,
                        OtpItemHandler.onShare,
                        null,
                        composer,
                        28088,
                        32,
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }
            else -> {
                val composer = p1 as Composer
                val flags = p2 as Int

                if ((flags and 0x0000000B) != 0x00000002 || !composer.skipping) {
                    // Three sample accounts; the third has a different second field from the first
                    // two, whose second fields match.
                    b_2.h(
                        listOf(
                            OtpUiState("1234", "\uc608\uc2dc\uc740\ud589", "\uc544\uc774\ub514", "790091", 4, 60, null),
                            OtpUiState("5678", "\uc608\uc2dc\uc740\ud589", "OTP_250607", "328156", 20, 30, null),
                            OtpUiState("9012", "\uc0d8\ud50c\uc740\ud589", "user01", "451923", 15, 30, null),
                        ),
                        EmptyUnitAction.onRetry,
                        OtpItemHandler.onCopy,
                        OtpItemHandler.onRefresh,
                        OtpItemHandler.onSelectAll,
                        null,
                        composer,
                        28088,
                        32,
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }
        }
    }

    /**
     * Each field is one instance created with the class, so callers share it instead of allocating
     * new lambdas.
     */
    companion object {
        @JvmField val otpScreen = OtpScreenContent(2, 0)
        @JvmField val otpRequestScreen = OtpScreenContent(2, 1)
        @JvmField val detailTopBar = OtpScreenContent(2, 2)
        @JvmField val detailActions = OtpScreenContent(2, 3)
        @JvmField val otpListSingle = OtpScreenContent(2, 4)
        @JvmField val otpListDouble = OtpScreenContent(2, 5)
        @JvmField val otpListTriple = OtpScreenContent(2, 6)
    }
}
