/*
 * Listener attached to a scene root that processes one pending transition on the next pre-draw, or
 * clears the root from the shared registries if it detaches first. Both callbacks unregister this
 * object before doing anything else, so at most one of them does its work. onPreDraw pairs
 * captured view values from the transition's two value sets and cancels conflicting animators in
 * the same window. It then hands the pairs to the transition. TransitionRegistry supplies the
 * pending list and the per-thread map of transitions for each root.
 */
package app.transition;

import android.animation.Animator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowId;

import androidx.collection.ArrayMap;
import androidx.transition.Transition;

import java.util.ArrayList;
import java.util.Iterator;

import app.emoji.EmojiMetadataRepo;
import q.q_2;
import q.s0_2;

public final class MultiListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    /**
     * Must be set, together with sceneRoot, before the listener is registered, because both
     * callbacks use these fields without null checks.
     */
    public Transition transition;
    public ViewGroup sceneRoot;

    public MultiListener() {
    }

    @Override
    public boolean onPreDraw() {
        ViewGroup viewGroup = this.sceneRoot;
        // Unregistering before any other work keeps this listener from running again on later
        // frames or after detach.
        viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
        viewGroup.removeOnAttachStateChangeListener(this);
        ArrayList arrayList = TransitionRegistry.pendingTransitions;
        ViewGroup viewGroup2 = this.sceneRoot;
        // If the root was already removed from pendingTransitions, nothing else is done and the
        // frame is allowed to draw.
        if (!arrayList.remove(viewGroup2)) {
            return true;
        }
        ArrayMap sceneTransitions = TransitionRegistry.getSceneTransitions();
        ArrayList arrayList2 = (ArrayList) sceneTransitions.get(viewGroup2);
        // The earlier transitions for this root are copied before the new one is added, so the y
        // calls below reach only those earlier transitions.
        ArrayList arrayList3 = null;
        if (arrayList2 == null) {
            arrayList2 = new ArrayList();
            sceneTransitions.put(viewGroup2, arrayList2);
        } else if (arrayList2.size() > 0) {
            arrayList3 = new ArrayList(arrayList2);
        }
        Transition transition = this.transition;
        arrayList2.add(transition);
        // The end listener is given the same per-thread map that now lists this transition.
        transition.a(new TransitionEndListener(this, sceneTransitions));
        transition.h(viewGroup2, false);
        if (arrayList3 != null) {
            Iterator it = arrayList3.iterator();
            while (it.hasNext()) {
                ((Transition) it.next()).y(viewGroup2);
            }
        }
        transition.k = new ArrayList();
        transition.l = new ArrayList();
        EmojiMetadataRepo emojiMetadataRepo = transition.g;
        EmojiMetadataRepo emojiMetadataRepo2 = transition.h;
        // Working copies of the two value maps are taken so that removing matched entries below
        // leaves the transition's own maps untouched.
        final ArrayMap arrayMap = new ArrayMap((ArrayMap) emojiMetadataRepo.a);
        final ArrayMap arrayMap2 = new ArrayMap((ArrayMap) emojiMetadataRepo2.a);
        // Each code in j selects one matching pass, run in array order. Code 1 matches the same
        // view instance in both maps, 2 matches by key in the d maps, 3 by int key in the
        // SparseArrays and 4 by long key, and any other code is skipped. For example, j = {2, 1}
        // pairs views by key first and then matches only the leftovers by instance.
        int i = 0;
        while (true) {
            int[] iArr = transition.j;
            if (i >= iArr.length) {
                break;
            }
            int i2 = iArr[i];
            if (i2 == 1) {
                for (int size = arrayMap.c - 1; size >= 0; size--) {
                    View view = (View) arrayMap.f(size);
                    if (view != null && transition.u(view)) {
                        // The second copy's entry is removed here before its view is checked, so
                        // it is dropped even when that view then fails u.
                        TransitionValues transitionValues = (TransitionValues) arrayMap2.remove(view);
                        if (transitionValues != null) {
                            View view2 = transitionValues.view;
                            if (view2 != null && transition.u(view2)) {
                                TransitionValues transitionValues2 = (TransitionValues) arrayMap.g(size);
                                ArrayList arrayList4 = transition.k;
                                arrayList4.add(transitionValues2);
                                transition.l.add(transitionValues);
                            }
                        }
                    }
                }
            } else if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 == 4) {
                        q_2 longMap = (q_2) emojiMetadataRepo.c;
                        int h = longMap.h();
                        for (int i3 = 0; i3 < h; i3++) {
                            View view3 = (View) longMap.i(i3);
                            if (view3 != null && transition.u(view3)) {
                                long e = longMap.e(i3);
                                View view4 = (View) ((q_2) emojiMetadataRepo2.c).b(e);
                                if (view4 != null && transition.u(view4)) {
                                    TransitionValues transitionValues3 = (TransitionValues) arrayMap.get(view3);
                                    TransitionValues transitionValues4 = (TransitionValues) arrayMap2.get(view4);
                                    // Each match adds one entry to k and one to l in the same step
                                    // and removes both from the working copies, so k and l stay
                                    // index-aligned and no view is paired twice.
                                    if (transitionValues3 != null && transitionValues4 != null) {
                                        ArrayList arrayList5 = transition.k;
                                        arrayList5.add(transitionValues3);
                                        transition.l.add(transitionValues4);
                                        arrayMap.remove(view3);
                                        arrayMap2.remove(view4);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    SparseArray sparseArray = (SparseArray) emojiMetadataRepo.b;
                    SparseArray sparseArray2 = (SparseArray) emojiMetadataRepo2.b;
                    int size2 = sparseArray.size();
                    for (int i4 = 0; i4 < size2; i4++) {
                        View view5 = (View) sparseArray.valueAt(i4);
                        if (view5 != null && transition.u(view5)) {
                            View view6 = (View) sparseArray2.get(sparseArray.keyAt(i4));
                            if (view6 != null && transition.u(view6)) {
                                TransitionValues transitionValues5 = (TransitionValues) arrayMap.get(view5);
                                TransitionValues transitionValues6 = (TransitionValues) arrayMap2.get(view6);
                                if (transitionValues5 != null && transitionValues6 != null) {
                                    ArrayList arrayList6 = transition.k;
                                    arrayList6.add(transitionValues5);
                                    transition.l.add(transitionValues6);
                                    arrayMap.remove(view5);
                                    arrayMap2.remove(view6);
                                }
                            }
                        }
                    }
                }
            } else {
                s0_2 arrayMap3 = (ArrayMap) emojiMetadataRepo.d;
                int i5 = arrayMap3.c;
                for (int i6 = 0; i6 < i5; i6++) {
                    View view7 = (View) arrayMap3.i(i6);
                    if (view7 != null && transition.u(view7)) {
                        View view8 = (View) ((ArrayMap) emojiMetadataRepo2.d).get(arrayMap3.f(i6));
                        if (view8 != null && transition.u(view8)) {
                            TransitionValues transitionValues7 = (TransitionValues) arrayMap.get(view7);
                            TransitionValues transitionValues8 = (TransitionValues) arrayMap2.get(view8);
                            if (transitionValues7 != null && transitionValues8 != null) {
                                ArrayList arrayList7 = transition.k;
                                arrayList7.add(transitionValues7);
                                transition.l.add(transitionValues8);
                                arrayMap.remove(view7);
                                arrayMap2.remove(view8);
                            }
                        }
                    }
                }
            }
            i++;
        }
        // Entries left unmatched in the first copy get a null partner in l, and those left in the
        // second copy get a null partner in k, so both lists end with the same length.
        for (int i7 = 0; i7 < arrayMap.c; i7++) {
            TransitionValues transitionValues9 = (TransitionValues) arrayMap.i(i7);
            if (transition.u(transitionValues9.view)) {
                ArrayList arrayList8 = transition.k;
                arrayList8.add(transitionValues9);
                transition.l.add(null);
            }
        }
        for (int i8 = 0; i8 < arrayMap2.c; i8++) {
            TransitionValues transitionValues10 = (TransitionValues) arrayMap2.i(i8);
            if (transition.u(transitionValues10.view)) {
                ArrayList arrayList9 = transition.l;
                arrayList9.add(transitionValues10);
                transition.k.add(null);
            }
        }
        // Walks backward because entries may be removed during the walk. Only animators whose view
        // is in this root's window are affected, and only when s or n gives values for that view
        // and isCompatible accepts the stored values against n's. Started or running ones are
        // cancelled; others are dropped from the map.
        s0_2 runningAnimators = Transition.o();
        WindowId windowId = viewGroup2.getWindowId();
        for (int i9 = runningAnimators.c - 1; i9 >= 0; i9--) {
            Animator animator = (Animator) runningAnimators.f(i9);
            if (animator != null) {
                AnimationInfo animationInfo = (AnimationInfo) runningAnimators.get(animator);
                if (animationInfo != null) {
                    View view9 = animationInfo.view;
                    if (view9 != null && animationInfo.windowData.windowId.equals(windowId)) {
                        TransitionValues currentValues = transition.s(view9, true);
                        TransitionValues matchedValues = transition.n(view9, true);
                        if ((currentValues != null || matchedValues != null) && animationInfo.transitionInfo.isCompatible(animationInfo.values, matchedValues)) {
                            if (animator.isRunning() || animator.isStarted()) {
                                animator.cancel();
                            } else {
                                runningAnimators.remove(animator);
                            }
                        }
                    }
                }
            }
        }
        // l receives the transition's original value sets together with the paired lists built
        // above; the working copies are not passed on.
        transition.l(viewGroup2, transition.g, transition.h, transition.k, transition.l);
        transition.z();
        // Returning true lets the current frame draw.
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    /**
     * Runs when the root leaves the window before a pre-draw. It unregisters both callbacks and
     * drops the root from pendingTransitions so no later pre-draw processes it. It then calls y on
     * each transition already listed for the root, and finally calls i(true) on this transition.
     */
    @Override
    public void onViewDetachedFromWindow(View view) {
        ViewGroup viewGroup = this.sceneRoot;
        viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
        viewGroup.removeOnAttachStateChangeListener(this);
        ArrayList arrayList = TransitionRegistry.pendingTransitions;
        ViewGroup viewGroup2 = this.sceneRoot;
        arrayList.remove(viewGroup2);
        ArrayList arrayList2 = (ArrayList) TransitionRegistry.getSceneTransitions().get(viewGroup2);
        if (arrayList2 != null && arrayList2.size() > 0) {
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                ((Transition) it.next()).y(viewGroup2);
            }
        }
        this.transition.i(true);
    }
}
