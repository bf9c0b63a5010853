/*
 * A two-argument suspend block that calls o_2.b on the held cache when it runs and then returns
 * n_2.a.
 */
package app.ui;

import coroutines.v_2;

import gf.n_2;

import j1.o_2;

import kf.d_2;

import mf.i_2;

import ob.a1_2;

import sf.e_2;

public final class CacheFlushLambda extends i_2 implements e_2 {
    public final o_2 cache;

    public CacheFlushLambda(o_2 cacheManager, d_2 continuation) {
        super(2, continuation);
        this.cache = cacheManager;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new CacheFlushLambda(this.cache, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance through create and runs it. The first argument is
        // cast to v_2 but not read.
        return ((CacheFlushLambda) create((v_2) obj, (d_2) obj2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a1_2.R(obj);
        o_2.b(this.cache);
        return n_2.a;
    }
}
