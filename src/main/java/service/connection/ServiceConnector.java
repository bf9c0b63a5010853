/*
 * Holds a single value whose source depends on the constructor: a lazily computed value from a
 * BitmapCache, a new Object, or a function that is passed in. The BitmapCache constructor also
 * creates two dialog values, registers the canvas, and looks up entries through the canvas's entry
 * function. It then dispatches the entry found for the options key, or, if none is found,
 * activates the entry for the first created value.
 */
package service.connection;

import android.os.Handler;
import android.os.Looper;

import animation.inspect.BitmapCache;

import com.google.android.gms.cloudmessaging.g_2;

import kotlin.jvm.functions.Function1;

import state.DialogBuilder;
import state.Dispatcher;
import state.Entry;
import state.LayoutCanvas;
import state.Registry;

public final class ServiceConnector {

    public static ServiceConnector instance;
    public final Object value;

    public ServiceConnector(BitmapCache bitmapCache) {

        Object value1 = bitmapCache.dialogBuilder.create();

        Object value2 = bitmapCache.dialogBuilder.create();

        this.value = bitmapCache.holder.lazyValue.getValue();

        Registry registry = bitmapCache.registry;
        DialogBuilder dialogBuilder = bitmapCache.dialogBuilder;
        LayoutCanvas layoutCanvas = dialogBuilder.canvas;

        Object key = layoutCanvas.keyFunction.invoke(dialogBuilder.options.key);

        // Looked up before the canvas is registered, and the result decides which branch runs
        // below.
        Entry entry = (Entry) layoutCanvas.entryFunction.invoke(key);
        registry.register(layoutCanvas);


        Function1 entryFunction = layoutCanvas.entryFunction;
        Entry invoke1 = (Entry) entryFunction.invoke(value1);
        Entry invoke2 = (Entry) entryFunction.invoke(value2);


        if (entry != null) {
            Dispatcher.dispatch(entry);
        } else {
            ((Entry) entryFunction.invoke(value1)).activate();
        }

    }

    public ServiceConnector() {
        this.value = new Object();

        new Handler(Looper.getMainLooper(), new g_2(1, this));
    }

    public ServiceConnector(Function1 function) {
        this.value = function;
    }
}
