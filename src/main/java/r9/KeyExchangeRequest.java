package r9;

/**
 * The request holder of the TCP key exchange (keyexchange.NetworkTask case 0): the parameters
 * (a fido.uaf.UafSession used as a bag: host, port, customer code, user ID, 6-digit code) and
 * the result callback (app.handler.MultiHandler).
 */
public final class KeyExchangeRequest {
    public final int kind;
    public final boolean done;
    public Object request;
    public Object callback;

    public KeyExchangeRequest(int kind, boolean done) {
        this.kind = kind;
        this.done = done;
    }

    /** Reads a 4-byte big-endian length. */
    public static int toInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }
}
