/*
 * Creates threads in one of two naming styles, fixed by which constructor is used. The prefix-only
 * form wraps each task to run at default priority and gives every thread the same name. The
 * counter form wraps each task in SafeRunnable and numbers thread names from an AtomicLong that
 * callers may share.
 */
package app.runtime.thread;

import app.runtime.safe.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 네임드 스레드 팩토리 통합 클래스
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;
    public final String prefix;
    public final Object source;

    public NamedThreadFactory(String prefix) {
        this.kind = 0;
        // The default factory is captured once here and reused for every thread this form makes.
        this.source = Executors.defaultThreadFactory();
        this.prefix = prefix;
    }

    public NamedThreadFactory(String prefix, AtomicLong counter) {
        this.kind = 1;
        this.prefix = prefix;
        this.source = counter;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (kind) {
            case 0:
                Runnable runnable = new WrappedRunnable(r, 0);
                ThreadFactory localRunnableType = (ThreadFactory) source;
                Thread SafeRunnable = localRunnableType.newThread(runnable);
                // Every thread from this form gets exactly the prefix as its name, with no suffix.
                SafeRunnable.setName(this.prefix);
                return SafeRunnable;
            default:
                Runnable runnable2 = new SafeRunnable(r);
                ThreadFactory localRunnableType2 = Executors.defaultThreadFactory();
                Thread localThread = localRunnableType2.newThread(runnable2);
                AtomicLong localAtomicLong = (AtomicLong) source;
                // getAndIncrement keeps names unique even under concurrent calls: with prefix
                // "worker-" and counter 0, threads are named worker-0, then worker-1, and so on.
                String localThreadName = prefix + localAtomicLong.getAndIncrement();
                localThread.setName(localThreadName);
                return localThread;
        }
    }
}
