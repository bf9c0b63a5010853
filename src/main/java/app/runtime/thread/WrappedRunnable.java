/*
 * Runs a task either at default thread priority or with its exceptions logged and swallowed,
 * chosen by kind.
 */
package app.runtime.thread;

import android.util.Log;

/**
 * 실행을 감싸는 wrapper: 스레드 우선순위 설정 또는 실패 로깅
 */

public final class WrappedRunnable implements Runnable {

    public final int kind;
    public final Runnable delegate;

    public WrappedRunnable(Runnable delegate, int i) {
        this.kind = i;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Priority 0 is Android's default thread priority; it is set on the running thread
                // before the task, and any exception from the task propagates.
                android.os.Process.setThreadPriority(0);
                delegate.run();
                return;
            default:
                try {
                    delegate.run();
                } catch (java.lang.Exception e) {
                    // Only Exception is caught, so Errors still escape the thread.
                    Log.e("TransportRuntime.".concat("Executor"), "Background execution failure.", e);
                }
                return;
        }
    }
}
