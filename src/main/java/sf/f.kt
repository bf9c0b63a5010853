/** `sf.f`, R8's name for kotlin's `Function3` with `invoke` named `a`: lowered lambdas with a scope (a Row's or a sheet's content). */
@file:Suppress("ClassName")

package sf

interface f : (Any?, Any?, Any?) -> Any {
    fun a(p1: Any?, p2: Any?, p3: Any?): Any

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any = a(p1, p2, p3)
}
