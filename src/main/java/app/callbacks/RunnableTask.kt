/** `RunnableTask`: RxJava's [Action] (run once when a request ends). */
package app.callbacks

import io.reactivex.rxjava3.functions.Action

interface RunnableTask : Action
