package errors;

import io.reactivex.rxjava3.exceptions.Exceptions;

/** RxJava's Exceptions under the name this code uses: rethrows a fatal error, else returns. */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    public static void throwIfFatal(Throwable error) {
        Exceptions.throwIfFatal(error);
    }
}
