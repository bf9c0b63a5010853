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
    var serverUrl: String? = null
    var requestId: String? = null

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
