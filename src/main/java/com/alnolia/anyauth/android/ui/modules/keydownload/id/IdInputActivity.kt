package com.alnolia.anyauth.android.ui.modules.keydownload.id

import android.content.Intent
import android.os.Bundle
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.base.BaseActivity
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity
import dagger.hilt.android.AndroidEntryPoint
import app.bridge.DelegateBridge
import keyexchange.ActivityTask
import keyexchange.KeyExchangeHost
import evlerix.DialogState
import evlerix.DialogType
import evlerix.EvleRixViewModel
import evlerix.RunnableInvoker

/**
 * ID 입력 Activity — {@link BaseActivity} 상속.
 *
 * <p>인입 intent 의 {@code "bundle_reg_data"} 값을 받아 {@link IdInputViewModel} 에 KeyDownload 를 요청한다.</p>
 *
 * @see IdInputViewModel
 */
@AndroidEntryPoint
class IdInputActivity : BaseActivity(), KeyExchangeHost, he.b_2 {

    // Hilt's generated injection (Hilt_IdInputActivity), written out as in the other screens.
    @JvmField
    var injected = false

    init {
        k(app.ui.ActivityInjector(this, 6))
    }

    override fun c(): Any = fe.b_2(this).c()

    lateinit var viewModel7: IdInputViewModel

    override fun getViewModel(): EvleRixViewModel {
        viewModel7 = DelegateBridge(this).get(IdInputViewModel::class.java) as IdInputViewModel
        return viewModel7
    }

    /**
     * 다른 화면의 결과 콜백.
     *
     * <p>requestCode 6 이고 {@link Activity#RESULT_OK} 이면 기기를 등록하고,
     * requestCode 4 (RegActivity 결과) 이면 OTP 화면으로 이동한다.</p>
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                try {
                    viewModel7.registerDevice()
                } catch (e: Exception) {
                    viewModel7.errorMessage.value = DialogState(
                        null,
                        getString(R.string.otp_add_fail, e.message),
                        null,
                        DialogType.WARNING,
                        null,
                        null,
                        "\ud655\uc778",
                        "\ucde8\uc18c"
                    )
                }
            }
        } else if (requestCode == 4) {
            viewModel7.resetSimpleReg()
            navigateTo(OTPActivity::class.java, false)
        }
    }

    /* ------------------------------------------------------------------ */
    /* Lifecycle                                                           */
    /* ------------------------------------------------------------------ */

    /**
     * 화면 초기화.
     *
     * <p>인입 intent 에 {@code "bundle_reg_data"} 가 있으면 ViewModel 에 보관한 뒤
     * {@code substring(4, 10)} 과 {@code substring(10)} 으로 나누어
     * [IdInputViewModel.requestKeyDownload] 를 호출한다.</p>
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel7.setHost(this)

        val model = viewModel7
        val regIntent = intent
        if (regIntent != null && regIntent.getStringExtra("bundle_reg_data") != null) {
            model.regData = regIntent.getStringExtra("bundle_reg_data")
            val regData = model.regData!!
            val challenge = regData.substring(4, 10)
            val keyDownloadUrl = regData.substring(10)
            model.requestKeyDownload(keyDownloadUrl, challenge)
        }
    }

    /**
     * 경고 다이얼로그 표시.
     *
     * @param message 사용자 노출 메시지
     * @param isRefresh true → 확인 버튼에 후속 동작을 연결
     */
    fun showAlert(message: String, isRefresh: Boolean) {
        if (isRefresh) {
            viewModel7.errorMessage.value = DialogState(
                null,
                message,
                null,
                DialogType.WARNING,
                RunnableInvoker(ActivityTask(this, 0), 1),
                null,
                "\ud655\uc778",
                "\ucde8\uc18c"
            )
        } else {
            viewModel7.errorMessage.value = DialogState(
                null,
                message,
                null,
                DialogType.WARNING,
                null,
                null,
                "\ud655\uc778",
                "\ucde8\uc18c"
            )
        }
    }

}
