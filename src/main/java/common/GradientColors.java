package common;

import com.airbnb.lottie.parser.moshi.JsonReader;

/** The JSON names a Lottie reader selects among ({@link JsonReader.Options}), under the name this code uses. */
public final class GradientColors {
    public final String[] names;
    public final JsonReader.Options options;

    private GradientColors(String[] names) {
        this.names = names;
        this.options = JsonReader.Options.of(names);
    }

    public static GradientColors of(String... names) {
        return new GradientColors(names);
    }
}
