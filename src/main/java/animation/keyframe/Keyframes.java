/*
 * Sets out what every keyframe holder must do: build an animation, expose its keyframes, and
 * report whether it is static.
 */
package animation.keyframe;

import java.util.List;

import animator.KeyframeAnimation;

public interface Keyframes {
    KeyframeAnimation createContent();

    List getKeyframes();

    boolean isStatic();
}
