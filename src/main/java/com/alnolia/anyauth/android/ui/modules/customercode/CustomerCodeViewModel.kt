/*
 * Holds a server URL and request id for the customer code screen and builds its warning dialogs.
 * showConfirmDialog passes a DialogState to errorMessage.k, and its two branches differ only in
 * whether a RunnableInvoker around UiTaskRunner(1, this) is supplied.
 */
package com.alnolia.anyauth.android.ui.modules.customercode

import app.auth2.AuthContract
import evlerix.DialogState
import evlerix.DialogType
import evlerix.EvleRixViewModel
import evlerix.RunnableInvoker
import scheduling.SchedulerProvider
import app.ui.tasks.UiTaskRunner

class CustomerCodeViewModel(
    repository: AuthContract,
    scheduler: SchedulerProvider,
) : EvleRixViewModel(repository, scheduler) {
    @JvmField
    var serverUrl: String? = null
    @JvmField
    var requestId: String? = null

    /**
     * With withAction false, the invoker argument is null, so the dialog carries no attached task.
     */
    fun showConfirmDialog(description: String, withAction: Boolean) {
        if (withAction) {
            errorMessage.k(
                DialogState(
                    null,
                    description,
                    null,
                    DialogType.WARNING,
                    RunnableInvoker(
                        UiTaskRunner(1, this),
                        1
                    ),
                    null,
                    "확인",
                    "취소"
                )
            )
        } else {
            errorMessage.k(DialogState(null, description, null, DialogType.WARNING, null, null, "확인", "취소"))
        }
    }
}
