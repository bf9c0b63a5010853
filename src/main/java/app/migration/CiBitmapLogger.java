/*
 * Logs the size and keys of the map held in the shared state object; invoke builds a fresh
 * instance through create and then runs its body.
 */
package app.migration;

import android.util.Log;

import androidx.compose.runtime.b1_2;

import coroutines.v_2;

import gf.n_2;

import java.util.Map;

import mf.i_2;

import ob.a1_2;

/**
 * ciBitmaps 상태 로깅
 */
public final class CiBitmapLogger extends i_2 implements sf.e_2 {
    public final b1_2 state;

    public CiBitmapLogger(b1_2 state, kf.d_2 completion) {
        super(2, completion);
        this.state = state;
    }

    @Override
    public final kf.d_2 create(Object value, kf.d_2 completion) {
        return new CiBitmapLogger(state, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each call gets its own instance, so only the state reference is carried from one run to
        // the next.
        return ((CiBitmapLogger) create((v_2) p1, (kf.d_2) p2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object second) {
        a1_2.R(second);
        // Reads the state twice and casts each value to Map, so a non-Map value makes the cast
        // throw.
        Log.d("MigrationScreen", "ciBitmaps updated: size=" + ((Map) state.getValue()).size() + ", keys=" + ((Map) state.getValue()).keySet());
        return n_2.a;
    }
}
