package functions;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;

/** RxJava's default callbacks under the name this code uses: an error nobody handles goes to RxJavaPlugins. */
public final class Callbacks {
    public static final Consumer<Throwable> defaultErrorCallback = Functions.ON_ERROR_MISSING;

    private Callbacks() {
    }
}
