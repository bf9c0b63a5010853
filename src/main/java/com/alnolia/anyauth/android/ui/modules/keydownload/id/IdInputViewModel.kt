package com.alnolia.anyauth.android.ui.modules.keydownload.id

import ah.Scheduler
import fido.uaf.UafSession
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.fido.reg.RegActivity
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import app.auth.AuthPresenter
import keyexchange.ActivityTask
import keyexchange.NetworkTask
import app.handler.MultiHandler
import app.auth2.AuthContract
import r9.KeyExchangeRequest
import evlerix.DialogState
import evlerix.DialogType
import evlerix.RunnableInvoker
import java.security.InvalidParameterException
import android.content.Intent
import javax.inject.Inject

/**
 * ID 입력 화면 ViewModel — {@link AuthPresenter} 상속.
 *
 * <p>customerCode / IP / Port 와 입력 ID 로 KeyDownload 요청을 비동기로 보낸다.</p>
 *
 * @see AuthPresenter 상위 클래스
 * @see IdInputActivity ID 입력 UI 진입점
 */
@HiltViewModel
class IdInputViewModel @Inject constructor(result: AuthContract, scheduler: Scheduler) :
    AuthPresenter(result, scheduler) {

    /* ------------------------------------------------------------------ */
    /* 요청 파라미터 / 결과 데이터                                          */
    /* ------------------------------------------------------------------ */

    // The key-exchange server and the company come from the session's company-code lookup.
    var serverHost: String? = repository.getSessionStore().customerCodeResponse?.getIp()
    var serverPort: String? = repository.getSessionStore().customerCodeResponse?.getPort()
    var customerCode2: String? = customerCode
    var userId2: String? = null

    /** 인입 intent 로 받은 등록 데이터. */
    var regData: String? = null

    /**
     * 인증 실패 안내 — 확인 버튼에 후속 동작을 연결한 경고 다이얼로그를 띄운다.
     */
    override fun onAuthCompleted() {
        val activity = hostRef.get() as IdInputActivity
        activity.viewModel7.errorMessage.value = DialogState(
            null,
            activity.getString(R.string.otp_push_id_fail),
            null,
            DialogType.WARNING,
            RunnableInvoker(ActivityTask(activity, 1), 1),
            null,
            "\ud655\uc778",
            "\ucde8\uc18c"
        )
    }

    /**
     * FIDO 등록 시작 — RegActivity 를 requestCode 4 로 띄운다.
     */
    override fun startFidoFlow() {
        val activity = hostRef.get() as IdInputActivity
        activity.startActivityForResult(Intent(activity, RegActivity::class.java), 4)
    }

    /**
     * 푸시 등록 실패 안내의 확인 — 등록된 계정으로 인증 흐름(FIDO 또는 OTP 화면)을 이어간다.
     */
    fun refresh() {
        startAuthFlow()
    }

    /**
     * simple-reg 상태를 정리하고 OTP 화면으로 이동한다.
     */
    override fun startPushFlow() {
        val activity = hostRef.get() as IdInputActivity
        activity.viewModel7.resetSimpleReg()
        activity.navigateTo(OTPActivity::class.java, false)
    }

    /**
     * 잠금 상태이고 사용자 ID 가 "simple-reg" 이면 상태를 초기화한다.
     */
    fun resetSimpleReg() {
        if (repository.isLocked() && repository.getUserId() == "simple-reg") {
            repository.resetState()
        }
    }

    /* ------------------------------------------------------------------ */
    /* KeyDownload 요청 발신                                                */
    /* ------------------------------------------------------------------ */

    /**
     * KeyDownload 요청 발신.
     *
     * <p>이미 등록된 ID 이면 알림 다이얼로그만 띄운다. customerCode / IP / Port 중 하나라도 없으면
     * 예외 메시지를 표시하고 [resetSimpleReg] 를 호출한다.</p>
     *
     * @param actionValue 등록할 ID
     * @param requestCode regData.substring(4, 10) 값
     */
    fun requestKeyDownload(actionValue: String, requestCode: String) {
        if (isRegistered(customerCode2, actionValue)) {
            val ee = hostRef.get() as IdInputActivity
            val message = ee.getString(R.string.dupIDAlert)
            val title = ee.getString(R.string.dialog_notification)
            ee.viewModel7.errorMessage.value = DialogState(
                title,
                message,
                null,
                null,
                null,
                null,
                "\ud655\uc778",
                "\ucde8\uc18c"
            )
            return
        }
        try {
            setLoading(true)
            if (customerCode2 == null || serverHost == null || serverPort == null)
                throw InvalidParameterException("OTP KeyDownload : CustomerCode or IP or Port is null")
            userId = actionValue

            val session = UafSession()
            session.rpOperation = customerCode2
            session.action = serverHost
            session.requestCode = serverPort!!.toInt()
            session.error = requestCode
            session.channelBinding = actionValue
            val handler = MultiHandler(this, 10, actionValue)
            val task = KeyExchangeRequest(10, false)
            task.callback = handler
            task.request = session
            NetworkTask(0, task).execute()
        } catch (e: Exception) {
            setLoading(false)
            val ee = hostRef.get() as IdInputActivity
            ee.showAlert(repository.formatMessage(R.string.otp_id_exception, e.message), regData != null)
            resetSimpleReg()
        }
    }

}
