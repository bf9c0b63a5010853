package ixbedor

import functions.NoArgFunction
import kotlin.jvm.internal.l_2

class FunctionWrapper(f: NoArgFunction) {

    /**
     * The cast fails with ClassCastException when f is not an l_2, so a wrong argument fails at
     * construction.
     */
    val function: l_2 = f as l_2
}
