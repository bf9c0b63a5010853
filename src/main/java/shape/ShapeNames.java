package shape;

import common.GradientColors;

public abstract class ShapeNames {

    public static final GradientColors NAMES = GradientColors.of(
            "nm",
            "c",
            "o",
            "fillEnabled",
            "r",
            "hd"
    );

}
