package coroutines

import app.ui.common.CommonHelper
import execution.ResumePoint
import failures.CoroutineUtils
import internals.DispatchedContinuation
import internals.Symbols
import java.util.concurrent.CancellationException
import outcomes.Outcome
import outcomes.UnitValue
import scheduling.SchedulerTask
import scheduling.TaskContexts

/**
 * resumeMode decides whether job cancellation is checked before resuming.
 */
abstract class DispatchedTask(
    @JvmField var resumeMode: Int
) : SchedulerTask(0L, TaskContexts.NON_BLOCKING) {

    /** 실제 작업이 수행될 연속 객체(Continuation)를 반환해야 하는 추상 함수 */
    abstract fun getDelegate(): ResumePoint

    /** 코루틴이 재개(resume)될 때 사용될 상태(state) 객체를 반환하는 추상 함수 */
    abstract fun getStateForResumption(): Any?

    /** 코루틴 취소 시 추가적으로 처리해야 할 로직을 정의하는 추상 함수 */
    abstract fun handleOnCancellation(state: Any?, cause: CancellationException?)

    /** 상태 객체가 예외 상태일 경우 해당 예외 정보를 반환하는 오픈 함수 */
    open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? ExceptionalState)?.cause

    /** 성공적으로 완료된 결과로 상태 객체를 그대로 반환하는 함수 (오버라이드 가능) */
    open fun getSuccessfulResult(state: Any?): Any? = state

    /**
     * 실행 중 발생한 예외와 추가로 발생한 예외를 FatalCoroutineError로 감싸서
     * 컨텍스트의 예외 처리기로 전달합니다.
     *
     * @param originalExceptionIn 실행 중 발생한 원본 예외
     * @param handlerException 추가로 발생한 예외
     */
    fun handleFatalException(originalExceptionIn: Throwable?, handlerException: Throwable?) {
        var originalException = originalExceptionIn

        // 1. 두 예외 모두 없는 경우
        if (originalException ==  null && handlerException ==  null) return

        // 2. 2차 예외(handlerException)가 발생한 경우, 원본 예외(originalException)에 이를 suppressed 예외로 추가
        if (originalException !=  null && handlerException !=  null) {
            CommonHelper.addSuppressed(originalException, handlerException)
        }

        // 3. 최종 전달할 예외 선정 (원본 예외를 우선으로 함)
        val finalException = originalException ?: handlerException

        // 4. 메시지와 함께 치명적 예외 객체(FatalCoroutineError) 생성
        val exception = FatalCoroutineError(
            "Fatal exception in coroutines machinery for $this. " +
                    "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            finalException!!
        )
        // 5. 컨텍스트의 예외 처리기로 예외를 전달합니다.
        CoroutineSupport.handleException(getDelegate().context, exception)
    }

    /** 코루틴의 작업 실행 로직을 정의하는 오버라이딩 함수 */
    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            @Suppress("UNCHECKED_CAST")
            val delegate = getDelegate() as DispatchedContinuation<Any?>
            val continuation = delegate.continuation
            val countOrElement = delegate.countOrElement
            val context = continuation.context
            // The thread context is switched for the resume and restored in finally, even when
            // resumeWith throws.
            val oldValue = Symbols.updateThreadContext(context, countOrElement)
            val undispatchedCompletion = if (oldValue !== Symbols.NO_THREAD_ELEMENTS) {
                CoroutineSupport.updateUndispatchedCompletion(continuation, context, oldValue)
            } else {
                null
            }
            try {
                val currentContext = continuation.context
                val state = getStateForResumption()
                val exception = getExceptionalResult(state)
                // The job is looked up only when the state holds no exception and the mode is
                // cancellable.
                val job = if (exception == null && CoroutineSupport.isCancellableMode(resumeMode)) {
                    currentContext.get(JobKey.KEY) as JobHandle?
                } else {
                    null
                }
                // An inactive job overrides the state. handleOnCancellation sees the state first,
                // then the continuation resumes with the cancellation cause.
                if (job != null && !job.isActive()) {
                    val cause = job.getCancellationException()
                    handleOnCancellation(state, cause)
                    continuation.resumeWith(CoroutineUtils.createFailure(cause))
                } else if (exception != null) {
                    continuation.resumeWith(CoroutineUtils.createFailure(exception))
                } else {
                    continuation.resumeWith(getSuccessfulResult(state))
                }
            } finally {
                // With an undispatched completion, the context is restored only when it asks to be
                // cleared.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    Symbols.restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            // Any throw from resuming is kept and reported after the task bookkeeping instead of
            // propagating.
            fatalException = e
        }
        var afterTaskResult: Any? = UnitValue.INSTANCE
        try {
            // taskContext의 null 검사
            taskContext.javaClass
        } catch (e: Throwable) {
            afterTaskResult = CoroutineUtils.createFailure(e)
        }
        // Reports nothing when both steps succeed; otherwise the after-task failure is attached as
        // suppressed to the run failure.
        handleFatalException(fatalException, Outcome.exceptionOrNull(afterTaskResult))
    }

}
