/*
 * Groups the keyframe sources of a transform: anchor point, position, rotation, opacity, skew,
 * skew angle, scale, and start and end opacity. It only stores them, and toContent returns null,
 * so no drawing content is made from this object.
 */
package animation.keyframe;

import com.airbnb.lottie.j_2;
import com.airbnb.lottie.w_2;

import content.Content;

import layer.Layer;

import model.ContentModel;

public final class TransformAnimatable implements ContentModel {
    public final KeyframeBuilder anchorPoint;

    /**
     * Typed as the interface, so any Keyframes implementation fits here, such as a split x/y
     * source.
     */
    public final Keyframes position;
    public final KeyframeListFactory rotation;
    public final ShapeKeyframes opacity;

    public final KeyframeListFactory skew;

    public final ShapeKeyframes skewAngle;

    public final ShapeKeyframes scale;
    public final ShapeKeyframes startOpacity;
    public final ShapeKeyframes endOpacity;

    @Override
    public final Content toContent(w_2 drawable, j_2 composition, Layer layer) {
        return null;
    }
    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean dirty = false;

    /**
     * Every part is null here, so each field must be checked before use.
     */
    public TransformAnimatable() {
        this(null, null, null, null, null, null, null, null, null);
    }

    public TransformAnimatable(KeyframeBuilder anchorPoint, Keyframes position, KeyframeListFactory rotation,
                               ShapeKeyframes opacity, KeyframeListFactory skew, ShapeKeyframes skewAngle,
                               ShapeKeyframes scale, ShapeKeyframes startOpacity, ShapeKeyframes endOpacity) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.rotation = rotation;
        this.opacity = opacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
        this.scale = scale;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
    }
}
