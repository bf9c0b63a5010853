/*
 * Uses a selector fixed at construction to pick an animation class and argument, then passes that
 * class the keyframe list. The base class is built from the list, so the inherited list readers
 * apply.
 */
package animation.keyframe;

import java.util.List;

import animator.KeyframeAnimation;
import animator.SequenceKeyframeAnimation;
import animator.TypedKeyframeAnimation;
import animator.VariantKeyframeAnimation;

public final class KeyframeListFactory extends BaseKeyframes {

    @Override public KeyframeAnimation createContent() {
        // Selectors 0 to 5 each map to a fixed animation; any other value, such as 9 or -1, falls
        // back to TypedKeyframeAnimation with argument 2.
        switch (type2) {
            case 0:
                return new TypedKeyframeAnimation(0, (List) data);
            case 1:
                return new VariantKeyframeAnimation(0, (List) data);
            case 2:
                return new TypedKeyframeAnimation(1, (List) data);
            case 3:
                return new VariantKeyframeAnimation(1, (List) data);
            case 4:
                return new VariantKeyframeAnimation(2, (List) data);
            case 5:
                return new SequenceKeyframeAnimation((List) data);
            default:
                return new TypedKeyframeAnimation(2, (List) data);
        }
    }

    /**
     * Separate from the inherited type field, which is always 0 in this class.
     */
    public final int type2;
    public KeyframeListFactory(int i, List data) {
        super(data);
        this.type2=i;
    }
}
