package app.util;

/** String helpers (outlined concatenations). */
public final class PathUtil {
    private PathUtil() {
    }

    /** The two texts on two lines. */
    public static String join(String first, String second) {
        return first + "\n" + second;
    }

    /** The builder's text followed by name and suffix. */
    public static String buildPath(StringBuilder prefix, String name, String suffix) {
        return prefix.append(name).append(suffix).toString();
    }
}
