/*
 * Stores one of three argument sets and, when invoked with a composer, forwards them to a fixed
 * entry point. Kind 0 goes to b_2.h, kind 1 to y2_2.b, and any other kind to a_2.c. Each
 * constructor fixes kind and fills the shared content and argument fields in its own layout, and
 * invoke casts them back in that layout. The flags value given to invoke is cast but not used.
 * Instead, one stored flag value has its lowest bit set and is passed through w_2.C.
 */
package app.otp

import app.ui.lambdas.k1_2
import androidx.compose.runtime.p_2
import androidx.compose.runtime.w_2
import com.google.android.play.core.appupdate.b_2
import kotlin.jvm.internal.Lambda
import p0.i3_2
import p0.y2_2
import uf.a_2
import z0.c_2

// Restart lambdas that call a composable again with updated change flags
class ComposableLambdaWrapper : Lambda<Any>, Function2<Any?, Any?, Any> {
    /**
     * Kinds 0 and 2 OR this with 1 before w_2.C; kind 1 passes it unchanged as the first argument
     * to y2_2.b.
     */
    private val changedFlags: Int
    /**
     * Kinds 0 and 2 pass this unchanged as the last argument; kind 1 ORs it with 1 and runs it
     * through w_2.C.
     */
    private val changedFlagsExtra: Int
    /**
     * Holds a List for kind 0, a Function2 for kind 1 and a String for kind 2, and invoke casts it
     * by kind.
     */
    private val content: Any?
    private val argument1: Any?
    private val argument2: Any?
    private val argument3: Any?
    private val argument4: Any?
    private val argument5: Any?

    private val kind: Int

    constructor(
        changedFlags: Int, content: Function2<*, *, *>,
        argument1: c_2, argument2: Function2<*, *, *>, argument3: Function2<*, *, *>, argument4: k1_2, argument5: Function2<*, *, *>,
        changedFlagsExtra: Int
    ) : super(2) {
        // Unlike kinds 0 and 2, kind 1 takes the ORed value from changedFlagsExtra and passes
        // changedFlags through as is.
        this.kind = 1
        this.changedFlags = changedFlags
        this.content = content
        this.argument1 = argument1
        this.argument2 = argument2
        this.argument3 = argument3
        this.argument4 = argument4
        this.argument5 = argument5
        this.changedFlagsExtra = changedFlagsExtra
    }

    /**
     * content1 becomes content, and content2 through content6 fill argument1 through argument5 in
     * order, which is the argument order b_2.h receives.
     */
    constructor(content1: List<*>, content2: Function0<*>, content3: Function1<*, *>, content4: Function1<*, *>, content5: Function1<*, *>, content6: Function0<*>, content7: Int, content8: Int) : super(2) {
        this.kind = 0
        this.content = content1
        this.argument1 = content2
        this.argument2 = content3
        this.argument3 = content4
        this.argument4 = content5
        this.argument5 = content6
        this.changedFlags = content7
        this.changedFlagsExtra = content8
    }

    /**
     * argument1 is declared before content here, and a_2.c also receives argument1 first and
     * content second, so the call keeps this constructor's order.
     */
    constructor(
        argument1: kotlin.Function0<*>,
        content: kotlin.String,
        argument2: kotlin.Function0<*>,
        argument3: kotlin.Function0<*>,
        argument4: kotlin.Function0<*>,
        argument5: i3_2,
        changedFlags: kotlin.Int,
        changedFlagsExtra: kotlin.Int
    ) : super(2) {
        this.kind = 2
        this.argument1 = argument1
        this.content = content
        this.argument2 = argument2
        this.argument3 = argument3
        this.argument4 = argument4
        this.argument5 = argument5
        this.changedFlags = changedFlags
        this.changedFlagsExtra = changedFlagsExtra
    }

    override fun invoke(composer: Any?, flags: Any?): Any {
        // The third constructor is the only one that sets kind to 2, and it is handled by the else
        // branch.
        when (kind) {
            0 -> {
                composer as p_2
                (flags as Number).toInt()
                // OR with 1 sets only the lowest bit: 6 becomes 7 and 7 stays 7, so the value
                // grows by one only when it was even.
                val changedFlagsExtraPlusOne = w_2.C((changedFlags or 1))
                val args = this.argument4 as Function1<OtpUiState, Unit>
                val altContent = content as List<OtpUiState>
                val args2 = this.argument1 as Function0<Unit>
                val args3 = this.argument2 as Function1<OtpUiState, Unit>
                val args4 = this.argument3 as Function1<OtpUiState, Unit>
                val extraFlags = changedFlagsExtra
                b_2.h(altContent,args2,args3,args4,args,this.argument5 as Function0<Unit>,composer,changedFlagsExtraPlusOne,extraFlags)
            }
            1 -> {
                composer as p_2
                (flags as Number).toInt()
                val changedFlagsExtraPlusOne = w_2.C((changedFlagsExtra or 1))
                val args = argument1 as c_2
                val args2 = argument2 as Function2<Any?, Any?, Unit>
                val args3 = argument3 as Function2<Any?, Any?, Unit>
                val args4 = argument4 as k1_2
                val args5 = argument5 as Function2<Any?, Any?, Unit>
                val kFunc = content as Function2<Any?,Any?,Unit>
                val innerFlags = changedFlags
                y2_2.b(innerFlags,kFunc,args,args2,args3,args4,args5,composer,changedFlagsExtraPlusOne)
            }
            else -> {
                composer as p_2
                (flags as Number).toInt()
                val changedFlagsExtraPlusOne = w_2.C((changedFlags or 1))
                val args = argument2 as Function0<Unit>
                val content = this.content as String
                val args2 = argument1 as Function0<Unit>
                val args3 = argument3 as Function0<Unit>
                val args4 = argument5 as i3_2
                a_2.c(
                    args2, content, args, args3, this.argument4 as Function0<Unit>, args4, composer, changedFlagsExtraPlusOne, changedFlagsExtra
                )
            }
        }
        return Unit
    }
}
