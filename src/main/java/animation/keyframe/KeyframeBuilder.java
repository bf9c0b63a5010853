/*
 * Keeps one flat list in two roles. Through setPair it holds string pairs, stored as the key and
 * then the trimmed value, and setPair first validates the pair, then removes every pair whose key
 * matches ignoring case, then appends the new pair at the end. Through createContent and isStatic
 * it holds keyframes, and element 0 is read as a Keyframe.
 */
package animation.keyframe;

import java.util.ArrayList;
import java.util.List;

import animator.KeyframeAnimation;
import animator.MultiKeyframeAnimation;
import animator.VariantKeyframeAnimation;

import timeline.Keyframe;

import validation.PairValidator;

public final class KeyframeBuilder implements Keyframes {

    public final ArrayList entries;

    public KeyframeBuilder(ArrayList entries) {
        this.entries = entries;
    }

    public KeyframeBuilder() {
        // Twenty slots are room for ten pairs before the list has to grow.
        this.entries = new ArrayList<>(20);
    }


    public void addPair(String key, String value) {
        entries.add(key);
        // Only the value is trimmed; the key is stored as given.
        entries.add(value.trim());
    }

    /**
     * Removes every pair whose key matches ignoring case; for example, [A,1,a,2] becomes [] after
     * two passes at index 0.
     */
    public void removePair(String key) {
        // Entries are stored as key, value pairs; step back after a removal so the shifted pair is checked
        for (int i = 0; i < entries.size(); i += 2) {
            if (key.equalsIgnoreCase((String) entries.get(i))) {
                entries.remove(i);
                entries.remove(i);
                i -= 2;
            }
        }
    }

    public void setPair(String key, String value) {
        PairValidator.validateKey(key);
        PairValidator.validateValue(value, key);
        // Removing first means the key appears only once afterwards, at the end of the list.
        removePair(key);
        addPair(key, value);
    }

    @Override
    public KeyframeAnimation createContent() {
        // Fails on an empty list, and the first element alone decides which animation is built.
        Keyframe item = (Keyframe) entries.get(0);
        if (item.isStatic()) {
            return new VariantKeyframeAnimation(1, entries);
        }
        return new MultiKeyframeAnimation(entries);
    }

    @Override
    public List getKeyframes() {
        return entries;
    }

    @Override
    public boolean isStatic() {
        // True only for exactly one static keyframe; unlike the base class, an empty list is not
        // static here.
        boolean isv1 = !(entries.size() == 1 && ((Keyframe) entries.get(0)).isStatic());
        return isv1 == false;
    }

}
