/** `p_2`, R8's name for ComposerImpl: the runtime's [Composer], with its R8 member names as extensions. */
@file:OptIn(InternalComposeApi::class)
@file:Suppress("FunctionName", "ObjectPropertyName", "UNCHECKED_CAST")

package androidx.compose.runtime

typealias p_2 = Composer

fun Composer.V(key: Int): Composer = startRestartGroup(key)
fun Composer.r(): ScopeUpdateScope? = endRestartGroup()
fun Composer.x(): Boolean = skipping
fun Composer.N() = skipToGroupEnd()
fun Composer.H(): Any? = rememberedValue()
fun Composer.e0(value: Any?) = updateRememberedValue(value)

fun Composer.g(value: Any?): Boolean = changed(value)
fun Composer.i(value: Any?): Boolean = changedInstance(value)
fun Composer.e(value: Int): Boolean = changed(value)
fun Composer.f(value: Long): Boolean = changed(value)
fun Composer.h(value: Boolean): Boolean = changed(value)
fun Composer.d(value: Float): Boolean = changed(value)

fun Composer.X() = startReusableNode()
fun <T> Composer.l(factory: () -> T) = createNode(factory)
fun Composer.h0() = useNode()
val Composer.O: Boolean get() = inserting

/** R8 inlined the private `end(isNode)`: a node's end, or the end of a replace/replaceable/movable group. */
fun Composer.p(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun Composer.U(key: Int) = startReplaceGroup(key)
@Suppress("DEPRECATION")
fun Composer.T(key: Int) = startReplaceableGroup(key)

fun Composer.P() = startDefaults()
fun Composer.w(): Boolean = defaultsInvalid
fun Composer.q() = endDefaults()
val Composer.P: Int get() = compoundKeyHash
fun Composer.m(): CompositionLocalMap = currentCompositionLocalMap
fun <T> Composer.k(key: CompositionLocal<T>): T = consume(key)

/** `shouldExecute(parametersChanged, flags)`; R8 put the flags first. */
fun Composer.K(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)

/** The restart block of `endRestartGroup()` (the scope's `block` field): set through `updateScope`. */
var ScopeUpdateScope.d: Function2<*, *, *>
    get() = throw UnsupportedOperationException("write-only")
    set(value) = updateScope(value as (Composer, Int) -> Unit)

/** `provides` of a CompositionLocal whose value type the caller does not spell. */
fun ProvidableCompositionLocal<*>.a(value: Any?): ProvidedValue<*> =
    (this as ProvidableCompositionLocal<Any?>).provides(value)
