package shape;

import common.GradientColors;

public abstract class ShapeGroupNames {

    public static final GradientColors NAMES = GradientColors.of(
            "nm",
            "hd",
            "it"
    );

}
