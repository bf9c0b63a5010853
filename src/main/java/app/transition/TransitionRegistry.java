/*
 * Holds static state shared by transition listeners: a list of scene roots waiting for a pre-draw
 * and a per-thread map from each scene root to its listed transitions.
 */
package app.transition;

import androidx.collection.ArrayMap;
import androidx.transition.AutoTransition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class TransitionRegistry {
    public static final AutoTransition defaultTransition = new AutoTransition();
    public static final ThreadLocal runningTransitions = new ThreadLocal();
    /**
     * Unlike the map below, this list is one static instance shared by all threads.
     */
    public static final ArrayList pendingTransitions = new ArrayList();

    /**
     * The map is held through a WeakReference in a ThreadLocal, so each thread gets its own. If
     * the map was collected or never made, a new empty one is stored and returned, and earlier
     * entries are lost.
     */
    public static ArrayMap getSceneTransitions() {
        ThreadLocal threadLocal = runningTransitions;
        WeakReference weakReference = (WeakReference) threadLocal.get();
        if (weakReference != null) {
            ArrayMap arrayMap = (ArrayMap) weakReference.get();
            if (arrayMap != null) {
                return arrayMap;
            }
        }
        ArrayMap arrayMap2 = new ArrayMap(0);
        threadLocal.set(new WeakReference(arrayMap2));
        return arrayMap2;
    }
}
