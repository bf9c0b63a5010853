/*
 * Key list for JsonReader.selectName; a match yields its position, so nm is 0, fillEnabled 3 and
 * hd 5.
 */
package shape;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class ShapeNames {

    public static final JsonReader.Options NAMES = JsonReader.Options.of(
            "nm",
            "c",
            "o",
            "fillEnabled",
            "r",
            "hd"
    );

}
