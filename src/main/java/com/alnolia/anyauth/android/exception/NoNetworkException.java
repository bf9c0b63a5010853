/*
 * IOException subclass whose only constructor passes a detail message to IOException.
 */
package com.alnolia.anyauth.android.exception;

import java.io.IOException;

public class NoNetworkException extends IOException {
    public NoNetworkException(String str) {
        super(str);
    }
}
