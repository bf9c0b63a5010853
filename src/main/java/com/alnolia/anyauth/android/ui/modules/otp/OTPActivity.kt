/*
 * Runs the main OTP screen. onCreate links the repository's OTP list into the view model, may
 * redirect to DynamicLinkActivity and reads the "policy" and "notice" remote config entries. It
 * refreshes matching customer codes when the policy number is newer, shows a new notice once and
 * starts an in-app update check. onResume posts one task on the view model's handler unless
 * isObserve is set, and onPause and onDestroy remove it, so runnable holds at most one pending
 * post. Exiting takes two back presses within two seconds, and a finished update download offers a
 * restart snackbar.
 */
package com.alnolia.anyauth.android.ui.modules.otp

import action.ActionHolder
import android.content.Intent
import android.os.Bundle
import android.support.v4.os.d_2
import androidx.compose.foundation.lazy.layout.n1_2
import app.BaseApplication
import callback.CallbackAdapter
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.data.model.network.Notice
import com.alnolia.anyauth.android.data.model.network.Policy
import com.alnolia.anyauth.android.ui.base.BaseActivity
import com.alnolia.anyauth.android.ui.modules.dynamic.DynamicLinkActivity
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import config.RemoteConfig
import dagger.hilt.android.AndroidEntryPoint
import app.bridge.DelegateBridge
import json.JsonParser
import otpnav.ActivityHolder
import otpnav.OTPNavigator
import work.runtime.AuthResultReceiver
import refresh.CustomerRefresher
import request.RequestHolder
import evlerix.DialogState
import evlerix.EvleRixViewModel
import evlerix.SnackbarState
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject

/**
 * OTP 메인 화면 Activity
 */
@AndroidEntryPoint
open class OTPActivity : BaseActivity(), OTPNavigator,
    InstallStateUpdatedListener, he.b_2 {

    // Hilt's generated injection (Hilt_OTPActivity), written out as in the other screens.
    @JvmField
    var injected = false

    init {
        k(app.ui.ActivityInjector(this, 13))
    }

    override fun c(): Any = fe.b_2(this).c()

    /**
     * Each call creates a fresh view model and overwrites the lateinit field that every lifecycle
     * method reads.
     */
    override fun getViewModel(): EvleRixViewModel {
        viewModel = DelegateBridge(this).create(OTPViewModel::class.java) as OTPViewModel
        return viewModel
    }

    private lateinit var viewModel: OTPViewModel

    @Inject
    lateinit var preferences: AuthResultReceiver

    /**
     * Created in onCreate; onDestroy unregisters through it.
     */
    lateinit var appUpdateManager: AppUpdateManager

    /**
     * Time of the last snackbar-showing back press in milliseconds; at 0 the first press always
     * shows the snackbar.
     */
    var lastBackPressTime: Long = 0
    private val BACK_PRESSED_INTERVAL = 2000L // 2초

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.handleCreate(this)

        // Google Play Core AppUpdateManager 초기화
        appUpdateManager = AppUpdateManagerFactory.create(this)

        // 저장소의 OTP 목록을 ViewModel 목록에 연결
        val model = viewModel
        // A null list throws at the !! below, before any later step of onCreate runs.
        val source = model.repository.getLiveList()
        model.otpLiveData = source
        model.otpList.addSource(source!!, CallbackAdapter(10, model))

        // 처리할 링크가 있으면 DynamicLinkActivity로 이동
        if (viewModel.repository.isLocked()) {
            // The navigator is cast to OTPActivity; after finish() the rest of onCreate still
            // runs.
            val activity = viewModel.navigator.get() as OTPActivity
            activity.startActivity(
                Intent(activity, DynamicLinkActivity::class.java)
            )
            activity.finish()
        }

        // A stored "{}" gives no policy, and JSON that fails to parse also gives null instead of
        // an error.
        val policyData = (preferences.source as RemoteConfig).getString("policy")
        val policy: Policy? = if (policyData != "{}") {
            try {
                JsonParser().parse(Policy::class.java, policyData) as Policy
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        // The notice follows the same rule as the policy.
        val noticeData = (preferences.source as RemoteConfig).getString("notice")
        val notice: Notice? = if (noticeData != "{}") {
            try {
                JsonParser().parse(Notice::class.java, noticeData) as Notice
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        // 정책 번호가 저장된 번호보다 크면 대상 고객 코드를 갱신
        val dataRepository = viewModel.repository
        try {
            val currentLocale = Locale.US
            // A null policy throws here, and the outer catch then skips the whole refresh block.
            policy!!.toString()

            val isEnable = policy.enable
            val policyNumber = policy.number
            val savedNumber = dataRepository.getSessionCount()

            // && binds tighter than ||, so forcePolicyRefresh alone enters the block; e.g. enable
            // "Y", number 5 and saved 4 qualify, while saved 5 does not unless the flag is set.
            if (isEnable != null && isEnable == "Y" && policyNumber > savedNumber || BaseApplication.forcePolicyRefresh) {
                val idList = policy.refreshCustomerCode
                val tempList = ArrayList<String>()
                try {
                    // Only codes in both the policy list and the stored codes are kept, e.g.
                    // policy [A, B] and stored [B, C] keep [B]; a null stored list leaves it
                    // empty.
                    val rdList = dataRepository.getCustomerCodes()
                    if (rdList != null) {
                        for (item in idList) {
                            if (rdList.contains(item)) {
                                tempList.add(item)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.message
                }

                val tempSize = tempList.size
                idList.toString()
                tempList.toString()

                if (tempSize > 0) {
                    for (customerCode in tempList) {
                        // Each matching code turns loading on and gets its own refresher and a
                        // completion object built from the view model, the code, the refresher,
                        // the match count and the policy number.
                        viewModel.setLoading(true)
                        val refresher = CustomerRefresher(
                            dataRepository,
                            viewModel.schedulers,
                            viewModel.disposables
                        )
                        val completion = n1_2()
                        completion.e = viewModel
                        completion.c = customerCode
                        completion.d = refresher
                        completion.a = tempSize
                        completion.b = policyNumber
                        refresher.refresh(customerCode, completion)
                    }
                } else {
                    // The check needs a number greater than the saved one, so saving policyNumber
                    // here keeps the same policy from entering the block again unless the force
                    // flag is set.
                    BaseApplication.forcePolicyRefresh = false
                    dataRepository.setSessionCount(policyNumber)
                }
            }
        } catch (e: Exception) {
            e.message
        }

        // 새 공지가 있으면 대화상자로 표시
        if (notice != null) {
            val apiVersion = notice.version
            val noticeRepository = viewModel.repository
            // The number is stored before the emptiness check, so a notice with an empty title or
            // content is used up without any dialog.
            if (apiVersion == noticeRepository.getServerUrl() && noticeRepository.getRetryLimit() < notice.number) {
                noticeRepository.setRetryLimit(notice.number)
                if (notice.title.isNotEmpty() && notice.content.isNotEmpty()) {
                    val description = notice.title + "\n\n" + notice.content
                    val title = getString(R.string.dialog_notice)
                    viewModel.errorMessage.k(
                        DialogState(
                            title = title,
                            message = description,
                            content = null,
                            type = null,
                            onConfirmBlock = null,
                            onCancelBlock = null,
                            positiveButton = "확인",
                            negativeButton = "취소"
                        )
                    )
                }
            }
        }

        // This check runs at creation with ActivityHolder argument 1; onResume starts another with
        // argument 0 when isObserve is false.
        appUpdateManager.appUpdateInfo.addOnSuccessListener(
            ActivityHolder(this, 1)
        )
        // Registered here and unregistered in onDestroy, so onStateUpdate is heard from creation
        // until destruction.
        appUpdateManager.registerListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        val model = viewModel
        model.runnable?.let {
            model.handler.removeCallbacks(it)
            model.runnable = null
        }

        // Google Play Core 업데이트 리스너 해제
        appUpdateManager.unregisterListener(this)
    }

    override fun onPause() {
        super.onPause()
        val model = viewModel
        // Clearing runnable here lets the next onResume post a fresh task.
        model.runnable?.let {
            model.handler.removeCallbacks(it)
            model.runnable = null
        }
    }

    override fun onResume() {
        super.onResume()
        val model = viewModel
        // When isObserve is true neither the task nor the update check starts; otherwise any
        // earlier task is removed first, so only one is ever pending.
        if (!model.isObserve) {
            val handler = model.handler
            model.runnable?.let {
                handler.removeCallbacks(it)
                model.runnable = null
            }
            val task = d_2(23, model)
            model.runnable = task
            handler.post(task)

            appUpdateManager.appUpdateInfo.addOnSuccessListener(
                ActivityHolder(this, 0)
            )
        }
    }

    override fun onBackPressed() {
        // A first press, or one more than 2000 ms after the last, only records the time and shows
        // the snackbar; e.g. presses at 10,000 and 11,500 ms exit, while 10,000 and 12,500 ms show
        // the snackbar again.
        if (System.currentTimeMillis() > lastBackPressTime + BACK_PRESSED_INTERVAL) {
            lastBackPressTime = System.currentTimeMillis()
            val message = getString(R.string.back_finish)
            viewModel.snackbar.j(
                SnackbarState(
                    message = message,
                    actionText = null,
                    actionBlock = null,
                    duration = 1
                )
            )
            return
        }
        if (System.currentTimeMillis() <= lastBackPressTime + BACK_PRESSED_INTERVAL) {
            clearSessionAndExit()
        }
    }

    /** An update finished downloading while the screen is shown: the restart is offered. */
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar()
        }
    }

    /**
     * 업데이트 설치 안내 스낵바를 표시
     */
    fun showUpdateSnackbar() {
        val message = getString(R.string.update_downloaded)
        val actionText = getString(R.string.restart)
        // The restart action wraps a RequestHolder for this activity; this snackbar uses duration
        // 3, while the back-press one uses 1.
        val request = RequestHolder(20, this)
        val actionBlock = ActionHolder(11, request)
        viewModel.snackbar.j(
            SnackbarState(
                message = message,
                actionText = actionText,
                actionBlock = actionBlock,
                duration = 3
            )
        )
    }

    companion object {
        const val APP_UPDATE_REQUEST_CODE = 0
    }
}
