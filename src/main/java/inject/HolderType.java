package inject;

/** What the component hands the QR registration screen: the kind of helper it holds. */
public enum HolderType {
    QR_HELPER
}
