package h7;

/**
 * Marks the activity that hosts the QR registration screen (QrCodeActivity).
 */
public interface HostContract {
}
