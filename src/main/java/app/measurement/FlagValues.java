/*
 * Supplies feature-flag values through the Getter interface. Each shared instance carries an
 * index, and get maps that index to one lookup among the measurement flag classes. Most flags come
 * back as a boxed Boolean. A few long-valued flags are narrowed to int before boxing. In each
 * branch, getClass is called on the looked-up object and on the Boolean, so a null at either point
 * throws NullPointerException and get never returns null.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.a6_2;
import com.google.android.gms.internal.measurement.a7_2;
import com.google.android.gms.internal.measurement.a9_2;
import com.google.android.gms.internal.measurement.b6_2;
import com.google.android.gms.internal.measurement.b7_2;
import com.google.android.gms.internal.measurement.b9_2;
import com.google.android.gms.internal.measurement.c6_2;
import com.google.android.gms.internal.measurement.c7_2;
import com.google.android.gms.internal.measurement.c9_2;
import com.google.android.gms.internal.measurement.d6_2;
import com.google.android.gms.internal.measurement.d7_2;
import com.google.android.gms.internal.measurement.d8_2;
import com.google.android.gms.internal.measurement.d9_2;
import com.google.android.gms.internal.measurement.e7_2;
import com.google.android.gms.internal.measurement.e8;
import com.google.android.gms.internal.measurement.e9_2;
import com.google.android.gms.internal.measurement.f6_2;
import com.google.android.gms.internal.measurement.f7_2;
import com.google.android.gms.internal.measurement.f8;
import com.google.android.gms.internal.measurement.f9_2;
import com.google.android.gms.internal.measurement.g6_2;
import com.google.android.gms.internal.measurement.g7_2;
import com.google.android.gms.internal.measurement.g9_2;
import com.google.android.gms.internal.measurement.h6_2;
import com.google.android.gms.internal.measurement.h7_2;
import com.google.android.gms.internal.measurement.i6_2;
import com.google.android.gms.internal.measurement.i7_2;
import com.google.android.gms.internal.measurement.j6_2;
import com.google.android.gms.internal.measurement.j7_2;
import com.google.android.gms.internal.measurement.k6_2;
import com.google.android.gms.internal.measurement.k7_2;
import com.google.android.gms.internal.measurement.l7_2;
import com.google.android.gms.internal.measurement.m6_2;
import com.google.android.gms.internal.measurement.m7_2;
import com.google.android.gms.internal.measurement.m8_2;
import com.google.android.gms.internal.measurement.n6_2;
import com.google.android.gms.internal.measurement.n7_2;
import com.google.android.gms.internal.measurement.n8_2;
import com.google.android.gms.internal.measurement.o6_2;
import com.google.android.gms.internal.measurement.o7_2;
import com.google.android.gms.internal.measurement.o8_2;
import com.google.android.gms.internal.measurement.p6_2;
import com.google.android.gms.internal.measurement.p7_2;
import com.google.android.gms.internal.measurement.p8_2;
import com.google.android.gms.internal.measurement.q7_2;
import com.google.android.gms.internal.measurement.q8_2;
import com.google.android.gms.internal.measurement.r7_2;
import com.google.android.gms.internal.measurement.r8_2;
import com.google.android.gms.internal.measurement.s7_2;
import com.google.android.gms.internal.measurement.t7_2;
import com.google.android.gms.internal.measurement.u7_2;
import com.google.android.gms.internal.measurement.v7_2;
import com.google.android.gms.internal.measurement.v8_2;
import com.google.android.gms.internal.measurement.w6_2;
import com.google.android.gms.internal.measurement.w7_2;
import com.google.android.gms.internal.measurement.w8;
import com.google.android.gms.internal.measurement.x6_2;
import com.google.android.gms.internal.measurement.x7_2;
import com.google.android.gms.internal.measurement.x8_2;
import com.google.android.gms.internal.measurement.y6_2;
import com.google.android.gms.internal.measurement.y7_2;
import com.google.android.gms.internal.measurement.y8_2;
import com.google.android.gms.internal.measurement.z6_2;
import com.google.android.gms.internal.measurement.z7_2;
import com.google.android.gms.internal.measurement.z8_2;

import java.util.List;

public final class FlagValues implements Getter {
    /**
     * These shared instances are built once in the static block, and each FLAG_n wraps index n,
     * from 0 to 29.
     */
    public static final FlagValues FLAG_0;
    public static final FlagValues FLAG_1;
    public static final FlagValues FLAG_10;
    public static final FlagValues FLAG_11;
    public static final FlagValues FLAG_12;
    public static final FlagValues FLAG_13;
    public static final FlagValues FLAG_14;
    public static final FlagValues FLAG_15;
    public static final FlagValues FLAG_16;
    public static final FlagValues FLAG_17;
    public static final FlagValues FLAG_18;
    public static final FlagValues FLAG_19;
    public static final FlagValues FLAG_2;
    public static final FlagValues FLAG_20;
    public static final FlagValues FLAG_21;
    public static final FlagValues FLAG_22;
    public static final FlagValues FLAG_23;
    public static final FlagValues FLAG_24;
    public static final FlagValues FLAG_25;
    public static final FlagValues FLAG_26;
    public static final FlagValues FLAG_27;
    public static final FlagValues FLAG_28;
    public static final FlagValues FLAG_29;
    public static final FlagValues FLAG_3;
    public static final FlagValues FLAG_4;
    public static final FlagValues FLAG_5;
    public static final FlagValues FLAG_6;
    public static final FlagValues FLAG_7;
    public static final FlagValues FLAG_8;
    public static final FlagValues FLAG_9;
    /**
     * Indices 0 to 28 have their own case. Index 29, and any other value, falls through to the
     * lookup after the switch.
     */
    public final int index;

    static {
        FLAG_0 = new FlagValues(0);
        FLAG_1 = new FlagValues(1);
        FLAG_2 = new FlagValues(2);
        FLAG_3 = new FlagValues(3);
        FLAG_4 = new FlagValues(4);
        FLAG_5 = new FlagValues(5);
        FLAG_6 = new FlagValues(6);
        FLAG_7 = new FlagValues(7);
        FLAG_8 = new FlagValues(8);
        FLAG_9 = new FlagValues(9);
        FLAG_10 = new FlagValues(10);
        FLAG_11 = new FlagValues(11);
        FLAG_12 = new FlagValues(12);
        FLAG_13 = new FlagValues(13);
        FLAG_14 = new FlagValues(14);
        FLAG_15 = new FlagValues(15);
        FLAG_16 = new FlagValues(16);
        FLAG_17 = new FlagValues(17);
        FLAG_18 = new FlagValues(18);
        FLAG_19 = new FlagValues(19);
        FLAG_20 = new FlagValues(20);
        FLAG_21 = new FlagValues(21);
        FLAG_22 = new FlagValues(22);
        FLAG_23 = new FlagValues(23);
        FLAG_24 = new FlagValues(24);
        FLAG_25 = new FlagValues(25);
        FLAG_26 = new FlagValues(26);
        FLAG_27 = new FlagValues(27);
        FLAG_28 = new FlagValues(28);
        FLAG_29 = new FlagValues(29);
    }

    /**
     * The constructor accepts any int, so an instance built with an index outside 0 to 29 reads
     * the same flag as FLAG_29.
     */
    public FlagValues(int index) {
        this.index = index;
    }

    @Override
    public final Object get() {
        switch(this.index) {
            // Index 0 reads q7_2.a after the o7_2.b.a.b() lookup. The getClass on the cast lookup
            // result throws if that result is null.
            case 0: {
                List features = Features.all;
                ((q7_2)(p7_2)o7_2.b.a.b()).getClass();
                Boolean value = (Boolean)q7_2.a.b();
                value.getClass();
                return value;
            }
            // Index 1 follows the same pattern through l7_2 and n7_2. value.getClass rejects a
            // null Boolean, so callers can unbox the result without a check.
            case 1: {
                List features = Features.all;
                ((n7_2)(m7_2)l7_2.b.a.b()).getClass();
                Boolean value = (Boolean)n7_2.a.b();
                value.getClass();
                return value;
            }
            // Index 2 reads o8_2.a after the m8_2 lookup.
            case 2: {
                List features = Features.all;
                ((o8_2)(n8_2)m8_2.b.a.b()).getClass();
                Boolean value = (Boolean)o8_2.a.b();
                value.getClass();
                return value;
            }
            // Indices 3, 5 and 6 share the f7_2 lookup and read three different fields of h7_2 (b,
            // a and c), so a change to that chain affects all three.
            case 3: {
                List features = Features.all;
                ((h7_2)(g7_2)f7_2.b.a.b()).getClass();
                Boolean value = (Boolean)h7_2.b.b();
                value.getClass();
                return value;
            }
            // Indices 4, 10, 15, 22 and 26 read Long values from m6_2 and return them narrowed to
            // int. Their lookup goes through k6_2.b directly, not through a three-step chain.
            case 4: {
                List features = Features.all;
                ((m6_2)k6_2.b.b()).getClass();
                // The int cast keeps only the low 32 bits: a stored 4294967297L comes back as 1. A
                // null Long throws NullPointerException when it is unboxed.
                return (int)(((Long)m6_2.B.b())).longValue();
            }
            // Second read from h7_2, this time field a.
            case 5: {
                List features = Features.all;
                ((h7_2)(g7_2)f7_2.b.a.b()).getClass();
                Boolean value = (Boolean)h7_2.a.b();
                value.getClass();
                return value;
            }
            // Third read from h7_2, this time field c.
            case 6: {
                List features = Features.all;
                ((h7_2)(g7_2)f7_2.b.a.b()).getClass();
                Boolean value = (Boolean)h7_2.c.b();
                value.getClass();
                return value;
            }
            // Index 7 reads d9_2.a through the b9_2 lookup.
            case 7: {
                List features = Features.all;
                ((d9_2)(c9_2)b9_2.b.a.b()).getClass();
                Boolean value = (Boolean)d9_2.a.b();
                value.getClass();
                return value;
            }
            // Indices 8 and 9 share the u7_2 lookup: 8 reads w7_2.b and 9 reads w7_2.a.
            case 8: {
                List features = Features.all;
                ((w7_2)(v7_2)u7_2.b.a.b()).getClass();
                Boolean value = (Boolean)w7_2.b.b();
                value.getClass();
                return value;
            }
            // Field a of the same w7_2 lookup used by index 8.
            case 9: {
                List features = Features.all;
                ((w7_2)(v7_2)u7_2.b.a.b()).getClass();
                Boolean value = (Boolean)w7_2.a.b();
                value.getClass();
                return value;
            }
            // Int-valued, from m6_2.w, with the same narrowing as index 4.
            case 10: {
                List features = Features.all;
                ((m6_2)k6_2.b.b()).getClass();
                return (int)(((Long)m6_2.w.b())).longValue();
            }
            // Index 11 reads t7_2.a through the r7_2 lookup.
            case 11: {
                List features = Features.all;
                ((t7_2)(s7_2)r7_2.b.a.b()).getClass();
                Boolean value = (Boolean)t7_2.a.b();
                value.getClass();
                return value;
            }
            // Indices 12 and 14 share the x7_2 lookup, reading z7_2.b and z7_2.a respectively.
            case 12: {
                List features = Features.all;
                ((z7_2)(y7_2)x7_2.b.a.b()).getClass();
                Boolean value = (Boolean)z7_2.b.b();
                value.getClass();
                return value;
            }
            // Index 13 reads a9_2.a through the y8_2 lookup.
            case 13: {
                List features = Features.all;
                ((a9_2)(z8_2)y8_2.b.a.b()).getClass();
                Boolean value = (Boolean)a9_2.a.b();
                value.getClass();
                return value;
            }
            // Field a of the same z7_2 lookup used by index 12.
            case 14: {
                List features = Features.all;
                ((z7_2)(y7_2)x7_2.b.a.b()).getClass();
                Boolean value = (Boolean)z7_2.a.b();
                value.getClass();
                return value;
            }
            // Int-valued, from m6_2.x, narrowed like index 4.
            case 15: {
                List features = Features.all;
                ((m6_2)k6_2.b.b()).getClass();
                return (int)(((Long)m6_2.x.b())).longValue();
            }
            // Index 16 reads g9_2.a through the e9_2 lookup.
            case 16: {
                List features = Features.all;
                ((g9_2)(f9_2)e9_2.b.a.b()).getClass();
                Boolean value = (Boolean)g9_2.a.b();
                value.getClass();
                return value;
            }
            // Index 17 reads b7_2.a through the z6_2 lookup.
            case 17: {
                List features = Features.all;
                ((b7_2)(a7_2)z6_2.b.a.b()).getClass();
                Boolean value = (Boolean)b7_2.a.b();
                value.getClass();
                return value;
            }
            // Index 18 reads k7_2.a through i7_2. This is the same chain that EngagementTracker
            // resolves, with a j7_2 cast, before it stores the engagement time.
            case 18: {
                List features = Features.all;
                ((k7_2)(j7_2)i7_2.b.a.b()).getClass();
                Boolean value = (Boolean)k7_2.a.b();
                value.getClass();
                return value;
            }
            // Index 19 reads r8_2.a through the p8_2 lookup.
            case 19: {
                List features = Features.all;
                ((r8_2)(q8_2)p8_2.b.a.b()).getClass();
                Boolean value = (Boolean)r8_2.a.b();
                value.getClass();
                return value;
            }
            // Index 20 reads y6_2.a through the w6_2 lookup.
            case 20: {
                List features = Features.all;
                ((y6_2)(x6_2)w6_2.b.a.b()).getClass();
                Boolean value = (Boolean)y6_2.a.b();
                value.getClass();
                return value;
            }
            // Index 21 reads x8_2.a through v8_2. The middle cast here is to w8, but the null
            // checks are the same.
            case 21: {
                List features = Features.all;
                ((x8_2)(w8)v8_2.b.a.b()).getClass();
                Boolean value = (Boolean)x8_2.a.b();
                value.getClass();
                return value;
            }
            // Int-valued, from m6_2.E, narrowed like index 4.
            case 22: {
                List features = Features.all;
                ((m6_2)k6_2.b.b()).getClass();
                return (int)(((Long)m6_2.E.b())).longValue();
            }
            // Index 23 reads c6_2.a through the a6_2 lookup.
            case 23: {
                List features = Features.all;
                ((c6_2)(b6_2)a6_2.b.a.b()).getClass();
                Boolean value = (Boolean)c6_2.a.b();
                value.getClass();
                return value;
            }
            // Index 24 is the only int flag that is not in m6_2. It reads p6_2.a through the n6_2
            // lookup and is narrowed the same way.
            case 24: {
                List features = Features.all;
                ((p6_2)(o6_2)n6_2.b.a.b()).getClass();
                return (int)(((Long)p6_2.a.b())).longValue();
            }
            // Index 25 reads g6_2.a through the d6_2 lookup.
            case 25: {
                List features = Features.all;
                ((g6_2)(f6_2)d6_2.b.a.b()).getClass();
                Boolean value = (Boolean)g6_2.a.b();
                value.getClass();
                return value;
            }
            // Int-valued, from m6_2.D, narrowed like index 4.
            case 26: {
                List features = Features.all;
                ((m6_2)k6_2.b.b()).getClass();
                return (int)(((Long)m6_2.D.b())).longValue();
            }
            // Index 27 reads j6_2.a through the h6_2 lookup.
            case 27: {
                List features = Features.all;
                ((j6_2)(i6_2)h6_2.b.a.b()).getClass();
                Boolean value = (Boolean)j6_2.a.b();
                value.getClass();
                return value;
            }
            // Index 28 reads f8.a through the d8_2 lookup.
            case 28: {
                List features = Features.all;
                ((f8)(e8)d8_2.b.a.b()).getClass();
                Boolean value = (Boolean)f8.a.b();
                value.getClass();
                return value;
            }
        }

        // Reached for index 29 and for any index outside 0 to 28. It returns e7_2.a through the
        // c7_2 lookup.
        List features = Features.all;
        ((e7_2)(d7_2)c7_2.b.a.b()).getClass();
        Boolean value = (Boolean)e7_2.a.b();
        value.getClass();
        return value;
    }
}
