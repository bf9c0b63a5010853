/*
 * Combines separate x and y keyframe sources into one animation by building each axis's animation
 * and pairing them. It has no single keyframe list, so getKeyframes always throws, and it is
 * static only when both axes are static.
 */
package animation.keyframe;

import java.util.List;

import animator.KeyframeAnimation;
import animator.SplitDimensionAnimation;

public final class SplitDimensionKeyframes implements Keyframes {

    public final ShapeKeyframes xKeyframes;
    public final ShapeKeyframes yKeyframes;

    public SplitDimensionKeyframes(ShapeKeyframes xAnimatableValue, ShapeKeyframes yAnimatableValue) {
        this.xKeyframes = xAnimatableValue;
        this.yKeyframes = yAnimatableValue;
    }

    @Override public KeyframeAnimation createContent() {
        // Each call builds new animations for both axes.
        return new SplitDimensionAnimation(xKeyframes.createContent(), yKeyframes.createContent());
    }

    @Override public List getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override public boolean isStatic() {
        return xKeyframes.isStatic() && yKeyframes.isStatic();
    }
}
