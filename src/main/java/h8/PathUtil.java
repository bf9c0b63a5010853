package h8;

/** {@code h8.PathUtil}, R8's merge of string-builder helpers the generated toString methods share. */
public final class PathUtil {
    private PathUtil() {
    }

    /** Appends {@code a} and {@code b} and returns the builder's text. */
    public static String appendAndToString(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }
}
