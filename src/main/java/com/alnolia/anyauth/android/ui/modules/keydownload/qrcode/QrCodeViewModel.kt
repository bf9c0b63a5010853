package com.alnolia.anyauth.android.ui.modules.keydownload.qrcode

import app.ui.tasks.UiTaskRunner
import ah.Scheduler
import androidx.lifecycle.MutableLiveData
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.fido.reg.RegActivity
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import app.auth.AuthPresenter
import app.auth2.AuthContract
import evlerix.DialogState
import evlerix.DialogType
import evlerix.RunnableInvoker
import android.content.Intent
import javax.inject.Inject

/**
 * QR 등록 화면 ViewModel — {@link AuthPresenter} 상속.
 *
 * <p>화면에 표시할 페어링 코드를 보관하고, 인증 실패 안내와 화면 이동을 담당한다.</p>
 *
 * @see AuthPresenter 상위 클래스
 * @see QrCodeActivity QR 스캔 진입점
 */
@HiltViewModel
class QrCodeViewModel @Inject constructor(result: AuthContract, scheduler: Scheduler) : AuthPresenter(result, scheduler) {

    /**
     * 페어링 코드 표시 텍스트 — "####-####" 형식.
     * [QrCodeActivity.onCreate] 가 값을 설정한다.
     */
    val result = MutableLiveData<String>()

    val resultData: MutableLiveData<String> = this.result

    /**
     * 인증 실패 안내 — 확인 버튼에 후속 동작을 연결한 경고 다이얼로그를 띄운다.
     */
    override fun onAuthCompleted() {
        val activity = hostRef.get() as QrCodeActivity
        activity.qrCodeViewModel.errorMessage.value = DialogState(
            null,
            activity.getString(R.string.otp_push_id_fail),
            null,
            DialogType.WARNING,
            RunnableInvoker(UiTaskRunner(17, activity), 1),
            null,
            "\ud655\uc778",
            "\ucde8\uc18c"
        )
    }

    /**
     * FIDO 등록 시작 — RegActivity 를 requestCode 4 로 띄운다.
     *
     * @see com.alnolia.anyauth.android.ui.modules.fido.reg.RegActivity FIDO 등록 액티비티
     */
    override fun startFidoFlow() {
        val activity = hostRef.get() as QrCodeActivity
        activity.startActivityForResult(Intent(activity, RegActivity::class.java), 4)
    }


    /**
     * OTP 화면으로 이동한다.
     */
    override fun startPushFlow() {
        val activity = hostRef.get() as QrCodeActivity
        activity.navigateTo(OTPActivity::class.java, false)
    }

}
