/** `runOn(scheduler)` on the PIN tasks: subscribeOn, as the merged operator ([app.taskstage.TaskStage] kind 2). */
package app.pin

import app.taskstage.TaskStage
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

fun Single<Any>.runOn(scheduler: Scheduler): TaskStage = TaskStage(this, scheduler, 2)
