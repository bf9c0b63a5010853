package com.alnolia.anyauth.android.ui.modules.fido.auth

import app.auth2.AuthContract
import auth.ui.AuthNavigationTask
import evlerix.DialogState
import evlerix.DialogType
import evlerix.EvleRixViewModel
import evlerix.RunnableInvoker
import scheduling.SchedulerProvider

class AuthViewModel(
    repository: AuthContract,
    scheduler: SchedulerProvider,
) : EvleRixViewModel(repository, scheduler) {
    // The intent's auth URL and user name (AuthActivity), read by the callbacks as serverUrl and
    // requestId.
    @JvmField var authUrl: String? = null
    @JvmField var userName: String? = null
    var serverUrl: String?
        get() = authUrl
        set(value) { authUrl = value }
    var requestId: String?
        get() = userName
        set(value) { userName = value }
    @JvmField val activityReference = hostRef

    /**
     * The confirm action is always AuthNavigationTask(this, 0). serverUrl and requestId start null
     * and are not read here.
     */
    fun showConfirmDialog(description: String) {
        errorMessage.k(
            DialogState(
                null,
                description,
                null,
                DialogType.WARNING,
                RunnableInvoker(
                    AuthNavigationTask(this, 0),
                    1
                ),
                null,
                "확인",
                "취소"
            )
        )
    }
}
