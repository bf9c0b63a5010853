/*
 * Key list for JsonReader.selectName, which returns the matched index: nm 0, hd 1, it 2.
 */
package shape;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class ShapeGroupNames {

    public static final JsonReader.Options NAMES = JsonReader.Options.of(
            "nm",
            "hd",
            "it"
    );

}
