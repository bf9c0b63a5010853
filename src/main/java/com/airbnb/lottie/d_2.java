package com.airbnb.lottie;

import java.util.Arrays;
import java.util.concurrent.Callable;

import evlerix.EvleRixViewModel;

/**
 * An R8-merged background step; kind 4 is the PIN check of the PIN entry screen: whether the typed PIN
 * equals the stored PIN data of the view model's repository.
 */
public final class d_2 implements Callable<Object> {
    public final Object target;
    public final int kind;
    public final Object data;

    public d_2(Object target, int kind, Object data) {
        this.target = target;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public Object call() {
        // Kind 4 is the only one the app builds.
        byte[] stored = ((EvleRixViewModel) target).repository.getPinData();
        return stored != null && Arrays.equals((byte[]) data, stored);
    }
}
