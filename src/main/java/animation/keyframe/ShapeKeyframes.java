/*
 * Wraps a keyframe list (base type 0) and builds a new ShapeKeyframeAnimation over it on each
 * createContent call; isStatic and toString come from the base class.
 */
package animation.keyframe;

import java.util.List;

import animator.ShapeKeyframeAnimation;

public final class ShapeKeyframes extends BaseKeyframes {
    @Override public ShapeKeyframeAnimation createContent() {
        return new ShapeKeyframeAnimation((List) data);
    }

    public ShapeKeyframes(List data) {
        super(data);
    }
}
