/*
 * BaseKeyframes subclass built from a single int, with DEFAULT as a shared instance.
 */
package app.sentinel;

import animation.keyframe.BaseKeyframes;

public final class IntSentinel extends BaseKeyframes {
   public static final IntSentinel DEFAULT = new IntSentinel(2);

   public IntSentinel(int value) {
      super(value);
   }
}
