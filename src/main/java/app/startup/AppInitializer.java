/*
 * Runs the component initializers named in a metadata bundle, running each one at most once and
 * only after its dependencies. discover keeps the classes whose bundle value equals the startup
 * marker string and that implement Initializer. initialize then creates each one by reflection,
 * initializes its dependencies first, and caches the result by class. A set of classes still in
 * progress, shared across one discover call, detects dependency cycles. A single shared instance
 * is created lazily under a lock.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import com.alnolia.anyauth.android.R;


import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    public static final Object lock = new Object();
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object.
     */
    public static volatile AppInitializer instance;
    /**
     * Grows across discover calls, and classes are never removed from it.
     */
    public final HashSet discovered;
    /**
     * Maps each initializer class to the result of its create call, and is shared by every call.
     */
    public final HashMap initialized;
    public final Context context;

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public final static AppInitializer getInstance(Context context) {
        if (AppInitializer.instance == null) {
            Object lock = AppInitializer.lock;
            synchronized (lock) {
                if (AppInitializer.instance == null)
                    AppInitializer.instance = new AppInitializer(context);
            }
        }

        return AppInitializer.instance;
    }

    public AppInitializer(Context context) {
        // Keeps the application context, so the shared instance does not hold a shorter-lived
        // context.
        this.context = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    public final void discover(Bundle bundle) {
        String startupValue = this.context.getString(R.string.androidx_startup);
        // A null bundle discovers and initializes nothing.
        if (bundle != null)
            try {
                HashSet initializing = new HashSet();
                Iterator iterator = bundle.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = bundle.getString(key, null);
                    if (startupValue.equals(value)) {
                        // A class that cannot be found becomes a StartupException; a class that
                        // does not implement Initializer is skipped without error.
                        Class cls = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(cls))
                            this.discovered.add(cls);
                    }
                }
                // Goes through every discovered class, including those found in earlier calls;
                // classes already cached are returned without running again.
                Iterator<Class> classes = this.discovered.iterator();
                while (classes.hasNext()) {
                    Class value = classes.next();
                    initialize(value, initializing);
                }
            } catch (ClassNotFoundException classNotFoundException) {
                throw new StartupException(classNotFoundException);
            }
    }

    /**
     * Returns the cached result if there is one; otherwise it creates the initializer through its
     * no-argument constructor, initializes any dependencies not yet cached, and calls create. For
     * example, if A depends on B, the set becomes {A}, then {A,B}; B is cached and removed, and
     * then A is created, removed and cached.
     */
    public final Object initialize(Class clazz, HashSet set) {
        boolean tracing = androidx.tracing.Trace.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(clazz.getSimpleName());
            }
            // A class already being initialized on this path means a dependency cycle
            if (set.contains(clazz)) {
                String str = "Cannot initialize ";
                throw new IllegalStateException(
                        str + clazz.getName() + ". Cycle detected.");
            }
            HashMap initialized = this.initialized;
            Object obj;
            if (!initialized.containsKey(clazz)) {
                // Marked as in progress before its dependencies recurse, so any path that leads
                // back to this class is caught.
                set.add(clazz);
                try {
                    Initializer initializer = (Initializer) clazz.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);

                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator<Class> iterator = dependencies.iterator();
                        while (iterator.hasNext()) {
                            Class dependency = iterator.next();
                            if (!initialized.containsKey(dependency))
                                initialize(dependency, set);
                        }
                    }
                    obj = initializer.create(this.context);
                    set.remove(clazz);
                    initialized.put(clazz, obj);
                } catch (Throwable throwable) {
                    // Any failure, including a cycle detected further down, is wrapped here, and
                    // the class stays in the in-progress set.
                    throw new StartupException(throwable);
                }
            } else {
                obj = initialized.get(clazz);
            }
            return obj;
        } finally {
            Trace.endSection();
        }
    }
}
