/** `j1.s_2`, compose ui's FocusTargetNode as the focus invalidation walks it: `a_4` its node, `J0()` its state, `K0()` its refresh. */
package j1

@Suppress("ClassName", "PropertyName")
abstract class s_2 : e1.o_2() {
    @JvmField var a_4: e1.o_2 = this

    abstract fun J0(): r_2

    abstract fun K0()
}
