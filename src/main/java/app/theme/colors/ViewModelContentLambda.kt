/*
 * Picks the screen to compose for one view model, or composes a scrim-colored box that holds that
 * model's dialog and loading content. With mode 0, the view model's runtime type is tested against
 * a fixed list of screen view models, and the matching screen function receives it along with the
 * composer; an unmatched type only logs a warning. Any other mode reads the color scheme, sets up
 * a box node with the scrim color at alpha 0.6, and emits EvleRixDialog and FlagContent after that
 * setup.
 */
package app.theme.colors

import android.util.Log
import androidx.compose.runtime.*
import androidx.compose.runtime.w_2
import app.adapters.FunctionRefAdapter
import app.support.AppUtils
import app.ui.common.CommonHelper
import app.ui.compose.ComposeUiUtils
import app.ui.lambdas.BoxHelper
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayViewModel
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeViewModel
import com.alnolia.anyauth.android.ui.modules.dynamic.DynamicLinkViewModel
import com.alnolia.anyauth.android.ui.modules.guide.GuideViewModel
import com.alnolia.anyauth.android.ui.modules.keydownload.id.IdInputViewModel
import com.alnolia.anyauth.android.ui.modules.keydownload.qrcode.QrCodeViewModel
import com.alnolia.anyauth.android.ui.modules.logout.LogoutViewModel
import com.alnolia.anyauth.android.ui.modules.menu.MenuViewModel
import com.alnolia.anyauth.android.ui.modules.menu.auth.AuthSettingViewModel
import com.alnolia.anyauth.android.ui.modules.menu.theme.ThemeViewModel
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListViewModel
import com.alnolia.anyauth.android.ui.modules.otp.OTPViewModel
import com.alnolia.anyauth.android.ui.modules.otp.info.OTPInfoViewModel
import com.alnolia.anyauth.android.ui.modules.otp.info.push.PushSettingViewModel
import com.alnolia.anyauth.android.ui.modules.permission.PermissionViewModel
import com.alnolia.anyauth.android.ui.modules.splash.SplashViewModel
import com.alnolia.anyauth.android.ui.modules.verify.biometric.BiometricViewModel
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternViewModel
import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthViewModel
import com.alnolia.anyauth.android.ui.modules.verify.pin.reg.PinRegViewModel
import customercode.DataSaver
import graphics.Colors
import graphics.Shapes
import compose.core.lowered
import guide.GuideScreen
import helpers.ByteUtils
import kotlin.jvm.internal.Lambda
import material.ColorLocals
import material.ColorScheme
import node.NodeSetters
import push.PushSettingHelper
import evlerix.EvleRixViewModel
import ui.Alignments
import ui.Modifiers
import utils.CoroutineUtils
import verify.FontFileReader

/**
 * viewModel selects the screen in mode 0; on the other path it is the dialog owner, the hideDialog
 * receiver and the isLoading source. Only mode 0 takes the screen path, and every other value
 * takes the box path, so mode 1 and mode 5 behave alike.
 */
class ViewModelContentLambda(
    private val viewModel: EvleRixViewModel,
    private val mode: Int
) : Lambda<Unit>(2), (p_2, Int) -> Unit {
    override fun invoke(composer: p_2, changed: Int) {
        when (mode) {
            0 -> {
                // When changed masked with 11 equals 2 and composer.x() returns true, only
                // composer.N() runs and no screen is chosen. For example, changed 2 and changed 6
                // both give 2, but changed 3 gives 3.
                if ((changed and 11) == 2 && composer.x()) {
                    composer.N()
                } else {
                    // Branches are tested top to bottom and the first is-check that passes wins,
                    // so a view model matching two of these types gets the earlier screen;
                    // reordering branches changes that outcome.
                    when {
                        viewModel is SplashViewModel -> {
                            // Every branch, the fallback included, calls composer.U with its own
                            // distinct key before its screen call and composer.p(false) after it.
                            // Each screen call receives the view model already smart-cast to the
                            // branch type, plus the literal 8.
                            composer.U(1990745382)
                            androidx.appcompat.app.a_2.n(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is PermissionViewModel -> {
                            composer.U(1990745444)
                            AppUtils.permissionScreen(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is GuideViewModel -> {
                            composer.U(1990745505)
                            // Unlike the other branches, the guide screen is built inside
                            // composer.lowered from a lambda and gets no flags argument.
                            composer.lowered { GuideScreen(viewModel) }
                            composer.p(false)
                        }
                        viewModel is CustomerCodeViewModel -> {
                            composer.U(1990745568)
                            DataSaver.CustomerCodeScreen(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is IdInputViewModel -> {
                            composer.U(1990745633)
                            ByteUtils.IdInputScreen(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is QrCodeViewModel -> {
                            composer.U(1990745692)
                            AppUtils.qrCodeScreen(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is PinRegViewModel -> {
                            composer.U(1990745750)
                            androidx.appcompat.app.a_2.g(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is PinAuthViewModel -> {
                            composer.U(1990745809)
                            androidx.appcompat.app.a_2.f(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is BiometricViewModel -> {
                            composer.U(1990745871)
                            FontFileReader.BiometricScreen(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is LockPatternViewModel -> {
                            composer.U(1990745937)
                            CoroutineUtils.LockPatternScreen(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is OTPViewModel -> {
                            composer.U(1990745997)
                            com.google.android.play.core.appupdate.b_2.g(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is OTPInfoViewModel -> {
                            composer.U(1990746053)
                            app.support.AppAlertDialog.otpInfoScreen(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is MenuViewModel -> {
                            composer.U(1990746110)
                            CommonHelper.ShowMenuScreen(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is AuthSettingViewModel -> {
                            composer.U(1990746171)
                            CoroutineUtils.AuthSettingScreen(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is PushSettingViewModel -> {
                            composer.U(1990746239)
                            PushSettingHelper.PushSettingScreen(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is MigrationListViewModel -> {
                            composer.U(1990746309)
                            CommonHelper.ShowMigrationListScreen(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is ThemeViewModel -> {
                            composer.U(1990746369)
                            ComposeUiUtils.renderThemeScreen(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is LogoutViewModel -> {
                            composer.U(1990746426)
                            com.google.android.play.core.appupdate.b_2.c(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is AuthDisplayViewModel -> {
                            composer.U(1990746489)
                            FontFileReader.AuthDisplayScreen(viewModel, composer, 8)
                            composer.p(false)
                        }
                        viewModel is DynamicLinkViewModel -> {
                            composer.U(1990746557)
                            androidx.appcompat.app.a_2.m(viewModel, composer, 8)
                            composer.p(false)
                        }
                        else -> {
                            // The fallback still pairs U with p(false), with nothing emitted
                            // between them, then logs the class's simple name under the
                            // ComposeHelper tag, so no screen appears.
                            composer.U(1990746605)
                            composer.p(false)
                            Log.w("ComposeHelper", "Unhandled ViewModel: ${viewModel::class.simpleName}")
                        }
                    }
                }
            }
            else -> {
                // This is the same mask-and-check as in mode 0, but here it returns before the
                // color scheme is read or any node work begins.
                if ((changed and 11) == 2 && composer.x()) {
                    composer.N()
                    return
                }
                // The value read through composer.k is cast to ColorScheme. Its scrim color at
                // alpha 0.6 is passed with Shapes.rectangle into the modifier built next.
                val authColors = composer.k(ColorLocals.colorScheme) as ColorScheme
                val authColor = Colors.withAlpha(0.6f, authColors.scrim)
                val modifier = androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.c,
                    authColor,
                    Shapes.rectangle
                )
                val boxMeasurePolicy = BoxHelper.measurePolicy(Alignments.topStart, false)
                // compositeKey and localMap are read before the node is set up so they can be
                // written to it afterwards; compositeKey is also compared in the key check below.
                val compositeKey = composer.P
                val localMap = composer.m()
                val boxContent = Modifiers.materialize(composer, modifier)
                val updateLambda = NodeSetters.factory
                composer.X()
                // Create the box node when inserting, otherwise reuse the existing one
                if (composer.O) {
                    composer.l(updateLambda)
                } else {
                    composer.h0()
                }
                // After the node is created or reused, each w_2.z call pairs a value with a
                // NodeSetters setter, in this order: measure policy, then local map, then the
                // composite key when its check passes, then the materialized modifier.
                w_2.z(composer, boxMeasurePolicy, NodeSetters.setMeasurePolicy)
                val updateFn = NodeSetters.setLocalMap
                w_2.z(composer, localMap, updateFn)
                val compositeKeySetter = NodeSetters.setCompositeKey
                // The key setter runs only when composer.O is true or composer.H() differs from
                // the key read earlier; with O false and H() equal to compositeKey, it is skipped.
                if (composer.O || composer.H() != compositeKey) {
                    org.spongycastle.asn1.pkcs.a_2.t(compositeKey, composer, compositeKey, compositeKeySetter)
                }
                w_2.z(composer, boxContent, NodeSetters.setModifier)
                // Wraps viewModel.hideDialog as the callback handed to EvleRixDialog.
                val retainerLambda = FunctionRefAdapter(
                    0,
                    viewModel,
                    EvleRixViewModel::class.java,
                    "hideDialog",
                    "hideDialog()V",
                    0,
                    29
                )
                // The dialog is emitted first and the loading content second, both between the
                // node setup above and composer.p(true) below.
                ByteUtils.EvleRixDialog(viewModel, retainerLambda, composer, 8, 0)
                val loadingLiveData = viewModel.isLoading
                // isLoading is passed to ByteUtils.observeLiveData with false and the literal 56.
                // The resulting Boolean value goes to FlagContent, the same call
                // BooleanContentLambda makes.
                val liveDataValue = ByteUtils.observeLiveData(loadingLiveData, false, composer, 56).value
                ByteUtils.FlagContent(liveDataValue, composer, 0)
                // This path ends with p(true), while every mode 0 branch passes false.
                composer.p(true)
            }
        }
    }
}
