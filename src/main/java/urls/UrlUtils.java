package urls;

/**
 * The FIDO sign-in's server address from a push's authUrl: the base URL the requests are built
 * on, which must end in "/".
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    public static String parse(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
