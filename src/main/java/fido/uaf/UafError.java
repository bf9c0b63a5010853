/*
 * Holds a numeric error code together with its message; UafSession.setError fills it in.
 */
package fido.uaf;

public final class UafError {
    public int errorCode;
    public String errorMessage;
}
