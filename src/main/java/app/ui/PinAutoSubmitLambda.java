/*
 * A two-argument suspend block that submits a PIN once it reaches four characters. When run, it
 * reads the string in pinState, passes it to the callback if its length is exactly 4, and then
 * clears the state.
 */
package app.ui;

import androidx.compose.runtime.b1_2;

import coroutines.v_2;

import gf.n_2;

import kf.d_2;

import mf.i_2;

import ob.a1_2;

import sf.c_2;
import sf.e_2;

public final class PinAutoSubmitLambda extends i_2 implements e_2 {
    public final Object callback;
    public final b1_2 pinState;

    public PinAutoSubmitLambda(c_2 function1, b1_2 state, d_2 continuation) {
        super(2, continuation);
        this.callback = function1;
        this.pinState = state;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new PinAutoSubmitLambda((c_2) this.callback, this.pinState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PinAutoSubmitLambda) create((v_2) obj, (d_2) obj2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a1_2.R(obj);
        b1_2 state = this.pinState;
        // Only a length of exactly 4 triggers the submit. Shorter input is left as it is, and
        // longer input is neither submitted nor cleared.
        if (((String) state.getValue()).length() == 4) {
            String str = (String) state.getValue();
            ((c_2) this.callback).invoke(str);
            // Clearing after the callback means a rerun sees length 0, so the same PIN is not
            // submitted twice.
            state.setValue("");
        }
        return n_2.a;
    }
}
