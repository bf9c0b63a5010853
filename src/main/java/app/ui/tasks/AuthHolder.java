package app.ui.tasks;

/**
 * Two holders under one name. Holds the listener a biometric authentication callback reports to
 * (a prompt.WeakAuthListener); and, injected into the QR registration screen (kind 15), its
 * company code, pairing code and the weights of the pairing code's check digit (digit i times
 * weights[i], summed, mod 10). The weights are not in the tree: a fixed 7-3-1 table.
 */
public class AuthHolder {
    public Object listener;

    public final int kind;
    public Object customerCode;
    public Object pairingCode;
    public Object weights = new int[]{7, 3, 1, 7, 3, 1, 7};

    public AuthHolder() {
        this(0);
    }

    public AuthHolder(int kind) {
        this.kind = kind;
    }
}
