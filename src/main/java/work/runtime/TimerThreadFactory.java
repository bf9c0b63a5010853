package work.runtime;

import java.util.concurrent.ThreadFactory;

/** Makes the WorkTimer's thread; {@code kind} 0 names it "WorkManager-WorkTimer-thread-N". */
public final class TimerThreadFactory implements ThreadFactory {
    public int kind;
    private int threadCount;

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setName("WorkManager-WorkTimer-thread-" + threadCount++);
        return thread;
    }
}
