package app.transition;

import androidx.transition.AutoTransition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import q.e_2;

public abstract class TransitionRegistry {
    public static final AutoTransition defaultTransition = new AutoTransition();
    /**
     * Holds one scene-transition map per thread, referenced weakly.
     */
    public static final ThreadLocal runningTransitions = new ThreadLocal();
    public static final ArrayList pendingTransitions = new ArrayList();

    /**
     * Returns this thread's map, or creates and stores a new empty one when none exists or the old
     * one was collected. Entries may therefore vanish between calls once nothing else holds the
     * map.
     */
    public static e_2 getSceneTransitions() {
        ThreadLocal threadLocal = runningTransitions;
        WeakReference weakReference = (WeakReference) threadLocal.get();
        if (weakReference != null) {
            e_2 arrayMap = (e_2) weakReference.get();
            if (arrayMap != null) {
                return arrayMap;
            }
        }
        e_2 arrayMap2 = new e_2(0);
        threadLocal.set(new WeakReference(arrayMap2));
        return arrayMap2;
    }
}
