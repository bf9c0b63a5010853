/*
 * Holds the state of one displayed authentication request and the actions taken on it. The
 * activity stores the account's OTP parameters and the payload here. startCountdown then checks
 * the request window and runs a countdown, and generateOtp derives the one-time code.
 * sendAuthResponse posts the answer to the payload's auth URL, and rejectAuth queues the rejection
 * dialog. Outcomes reach the screen through errorMessage dialog requests and the observable
 * fields. Several paths cast host to AuthDisplayActivity, so this model expects to be attached to
 * that activity.
 */
package com.alnolia.anyauth.android.ui.modules.auth

import android.graphics.drawable.BitmapDrawable
import android.os.CountDownTimer
import androidx.lifecycle.d0_2 as MutableLiveData
import app.auth2.AuthContract
import app.core.MultiTaskHandler
import app.rx.RxSchedulers
import auth.display.AuthCallback
import auth.display.AuthCountdownTimer
import auth.display.AuthDisplayTask as DialogRunnable
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.data.model.auth.AuthMessagingData
import com.alnolia.otp.Otp
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import network.client.AnyAuthApi
import evlerix.DialogRequest
import evlerix.DialogType
import evlerix.EvleRixViewModel
import evlerix.RunnableInvoker
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

@HiltViewModel
class AuthDisplayViewModel @Inject constructor(
    repo: AuthContract,
    scheduler: RxSchedulers

) : EvleRixViewModel(repo, scheduler) {
    /**
     * Set by the activity after a successful account lookup. startCountdown, sendAuthResponse and
     * the activity's result handling dereference it with !!, so they need it set first.
     */
    var pushData: AuthMessagingData? = null
    var otpSlot = 0
    var otpDigits = 0
    var otpPeriod = 0

    /**
     * Each underscore field and its public twin are the same object, so a write through either one
     * is seen through both.
     */
    val _serviceCodeData = MutableLiveData<String?>()
    val serviceCodeData: MutableLiveData<String?> = _serviceCodeData

    val remainingMinutesData = MutableLiveData<Int?>()
    val countdownMinutesData: MutableLiveData<Int?> = remainingMinutesData

    val remainingTimeTextData = MutableLiveData<String?>()
    val countdownTextData: MutableLiveData<String?> = remainingTimeTextData

    val _timerDisabledData = MutableLiveData<Boolean?>(false)
    val timerDisabledData: MutableLiveData<Boolean?> = _timerDisabledData

    val _logoData = MutableLiveData<BitmapDrawable?>()
    val logoData: MutableLiveData<BitmapDrawable?> = _logoData

    val _totalSecondsData = MutableLiveData<Int?>()
    val totalSecondsData: MutableLiveData<Int?> = _totalSecondsData

    val _userIdData = MutableLiveData<String?>()
    val userIdData: MutableLiveData<String?> = _userIdData

    val _serviceNameData = MutableLiveData<String?>()
    val serviceNameData: MutableLiveData<String?> = _serviceNameData

    /**
     * At most one timer runs: startCountdown cancels any previous one before starting a new one,
     * and the activity cancels it in onDestroy.
     */
    var countDownTimer: CountDownTimer? = null

    var imagePath: String? = null

    var authType: String? = null

    var serviceCode: String? = null

    var fromDeeplink = false

    var secretKey: ByteArray? = null

    // otp 생성 호출: slot 기반
    fun generateOtp(): String? {
        var sOtp: String? = null
        try {
            // Passes the same getLastUpdateTime value that startCountdown adds to the clock. Any
            // exception yields null, which the callers send or embed as is.
            sOtp = Otp.generateOtp(secretKey, otpDigits, otpPeriod, repository.getLastUpdateTime(), otpSlot)
        } catch (e: Exception) {

        }
        return sOtp
    }

    fun startCountdown(): Boolean {
        // No timer runs for A2A_OTP or when no auth type was set; the disabled flag is set instead
        // and false is returned.
        if (authType == null || authType == "A2A_OTP") {
            _timerDisabledData.j(true)
        } else {
            val startTime = pushData!!.getStartTime().toLong()
            val endTime = pushData!!.getEndTime().toLong()
            // Times are in milliseconds. With start 1,000,000 and end 1,180,000, the total is 180
            // seconds, and "now" is the device clock plus getLastUpdateTime.
            val nowTime = repository.getLastUpdateTime() + System.currentTimeMillis()
            _totalSecondsData.j(((endTime - startTime) / 1000).toInt())
            if (nowTime > endTime) {
                remainingMinutesData.j(0)
                remainingTimeTextData.j(String.format("%02d:%02d", 0, 0))
                val errorText = repository.getString(R.string.push_expired)
                errorMessage.k(
                    DialogRequest(
                        null,
                        errorText,
                        null,
                        DialogType.WARNING,
                        RunnableInvoker(DialogRunnable(this, 0), 1),
                        null,
                        "확인",
                        "취소"
                    )
                )
                // True tells onActivityResult that the request expired, so it drops the
                // verification result.
                return true
            } else {
                countDownTimer?.let { timer ->
                    timer.cancel()
                    countDownTimer = null
                }
                // Integer division runs before the round, so the remainder is truncated to whole
                // seconds: 90,900 ms left gives 90 s, and the timer runs for 90,000 ms.
                val remainingSeconds =
                    Math.round(((endTime - nowTime) / 1000L).toFloat())
                countDownTimer = AuthCountdownTimer(this, remainingSeconds * 1000L).start()
                return false
            }
        }
        return false
    }

    fun rejectAuth() {
        // Without an auth type no request was loaded, so the screen finishes without a dialog.
        if (authType != null) {
            val sRejectMsg = if (fromDeeplink) {
                "인증을 거절했어요. 앱을 종료합니다."
            } else {
                "인증을 거절했어요."
            }
            errorMessage.k(
                DialogRequest(
                    null,
                    sRejectMsg,
                    null,
                    DialogType.WARNING,
                    RunnableInvoker(DialogRunnable(this, 4), 1),
                    null,
                    "확인",
                    "취소"
                )
            )
        } else {
            (host.get() as AuthDisplayActivity).finishAuthFlow()
        }
    }

    fun sendAuthResponse(param: String) {
        val authUrl = pushData!!.getAuthUrl()
        if (authUrl != null && !authUrl.isEmpty()) {
            showLoading(true)
            var sOtp: String? = null
            // Only the approval code "0" carries an OTP; any other code sends null in its place.
            if (param == "0") {
                sOtp = generateOtp()
            }
            val authSingle = repository.create(authUrl, AnyAuthApi::class.java).authenticateOtp(
                pushData!!.getTid(),
                pushData!!.getUserId(),
                sOtp,
                pushData!!.getApikey(),
                "json",
                param
            )
            // The request runs on the io scheduler, results arrive on the main thread, and the
            // doFinally callback runs after either success or error.
            val ioSingle = authSingle.subscribeOn(Schedulers.io())
            val mainScheduler = RxSchedulers.mainThread()
            val finallyCallback = AuthCallback(this, 3)
            val successCallback = MultiTaskHandler(this, 12, param)
            val errorCallback = AuthCallback(this, 4)
            val resultObserver = ConsumerSingleObserver(successCallback, errorCallback)
            // These blocks follow RxJava's subscribe contract: a NullPointerException passes
            // through, fatal errors are rethrown, and anything else is wrapped in a
            // NullPointerException with its cause.
            try {
                val finallyObserver = ioSingle.observeOn(mainScheduler).doFinally(finallyCallback)
                try {
                    finallyObserver.subscribe(resultObserver)
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    Exceptions.throwIfFatal(e)
                    val failure = NullPointerException("subscribeActual failed")
                    failure.initCause(e)
                    throw failure
                }
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                Exceptions.throwIfFatal(e)
                val failure = NullPointerException("subscribeActual failed")
                failure.initCause(e)
                throw failure
            }
            disposables.add(resultObserver)

        } else {
            // A missing or empty auth URL sends nothing and queues a warning dialog instead.
            val errorText = repository.getString(R.string.url_error)
            errorMessage.k(
                DialogRequest(
                    null,
                    errorText,
                    null,
                    DialogType.WARNING,
                    RunnableInvoker(DialogRunnable(this, 5), 1),
                    null,
                    "확인",
                    "취소"
                )
            )
        }
    }

}
