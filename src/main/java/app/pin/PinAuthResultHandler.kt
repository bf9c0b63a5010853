/*
 * Handles the result of a PIN check for PinAuthViewModel, and also acts as the stage action that
 * ends loading. With kind 2, a result of -1 switches loading on and runs PinAuthCallable on the IO
 * scheduler. The stage is given the Android main-thread scheduler, a kind-3 instance as its action
 * and a kind-4 instance as its subscriber; any other code goes to failCount. Every kind other than
 * 2 posts the fail-count warning alert from onResult.
 */
package app.pin

import app.callback.ResultCallback
import app.tasksource.CallableTask
import app.taskstage.TaskStage
import app.ui.common.AlertCallback
import app.ui.common.AlertParams
import app.ui.common.AlertType
import app.ui.common.BaseViewModel
import app.ui.resource.ResourceProvider
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Reacts to a PIN check result (as ResultCallback) and clears loading when a task stage finishes
 * (as Action); kind selects the branch.
 */
class PinAuthResultHandler(
    val viewModel: PinAuthViewModel,
    val kind: Int,
) : Action, ResultCallback {

    override fun onResult(value: Any?) {
        when (kind) {
            2 -> {
                // The value must be a non-null Int; anything else makes this cast throw.
                val code = value as Int
                // Only -1 starts the follow-up task; any other code, for example 3, is passed to
                // failCount.update unchanged.
                if (code == -1) {
                    viewModel.setLoading(true)
                    val task: Single<Any> = CallableTask(1, PinAuthCallable(viewModel, 1))
                    val scheduled: TaskStage = task.runOn(Schedulers.io())
                    val mainScheduler: Scheduler = AndroidSchedulers.mainThread()
                    val observed = TaskStage(scheduled, mainScheduler, 1)
                    val handle: Disposable = TaskStage(observed, PinAuthResultHandler(viewModel, 3), 0)
                        .subscribe(PinAuthResultHandler(viewModel, 4), Functions.ON_ERROR_MISSING)
                    // The subscription handle is stored in the view model's handles collection
                    // instead of being discarded.
                    viewModel.handles.add(handle)
                } else {
                    viewModel.failCount.update(code)
                }
            }
            else -> {
                val base: BaseViewModel = viewModel
                val resources: ResourceProvider = base.resources
                val description = resources.getString(R.string.msg_fail_count_over_sub)
                val title = resources.getString(R.string.msg_fail_count_over)
                // Both texts come from the view model's ResourceProvider, and the alert's callback
                // wraps PinAuthAlertAction with kind 0 on the same view model.
                base.alertEvent.post(
                    AlertParams(
                        title,
                        description,
                        null,
                        AlertType.WARNING,
                        AlertCallback(PinAuthAlertAction(0, base), 1),
                        null,
                        "\ud655\uc778",
                        "\ucde8\uc18c"
                    )
                )
            }
        }
    }

    /**
     * Every kind clears the loading flag, so the kind-3 instance used as the stage action ends the
     * loading that onResult switched on.
     */
    override fun run() {
        when (kind) {
            0 -> viewModel.setLoading(false)
            1 -> viewModel.setLoading(false)
            else -> viewModel.setLoading(false)
        }
    }
}
