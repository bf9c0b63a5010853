/** `w_2`, R8's merge of runtime top-level functions, called by lowered code with its composer. */
@file:OptIn(InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "ClassName")

package androidx.compose.runtime

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object w_2 {
    /** `Updater.set`: applies [block] to the node when [value] is new. */
    @JvmStatic
    fun z(composer: Composer, value: Any?, block: Any?) {
        // While inserting, the value is always stored and the block applied. Afterwards, this
        // happens only when the remembered slot is not equal to `value`, so recomposing with an
        // equal value skips the block. The value is remembered before `apply`, so the next pass
        // compares against it.
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block as Any?.(Any?) -> Unit)
        }
    }

    /**
     * Forwards the caller's changed flags to the runtime's `updateChangedFlags`.
     */
    @JvmStatic
    fun C(flags: Int): Int = updateChangedFlags(flags)

    @JvmStatic
    fun v(value: Any?): MutableState<Any?> = mutableStateOf(value)

    @JvmStatic
    fun t(value: Int): MutableIntState = mutableIntStateOf(value)

    @JvmStatic
    fun n(calculation: Function0<*>): State<Any?> = derivedStateOf(calculation as () -> Any?)

    /** `rememberUpdatedState`: `remember { mutableStateOf(value) }.apply { this.value = value }`. */
    @JvmStatic
    fun y(value: Any?, composer: Composer): State<Any?> {
        // `Composer.Empty` marks a slot that was never written. The first composition creates and
        // remembers a new state. Later passes reuse that same state and overwrite its value, so
        // readers always see the latest argument: `y(1)` and then `y(2)` return one state whose
        // value is 2.
        var state = composer.rememberedValue()
        if (state === Composer.Empty) {
            state = mutableStateOf(value)
            composer.updateRememberedValue(state)
        }
        return (state as MutableState<Any?>).apply { this.value = value }
    }

    /** The scope `rememberCoroutineScope` keeps: the composition's apply context with a child job. */
    @JvmStatic
    fun k(composer: Composer): CoroutineScope = createCompositionCoroutineScope(EmptyCoroutineContext, composer)

    /** `CompositionLocalProvider(vararg values, content)`. */
    @JvmStatic
    fun b(values: Array<out ProvidedValue<*>>, content: Function2<*, *, *>, composer: Composer, changed: Int) {
        // `startProviders` and `endProviders` bracket the content call, so the provided locals are
        // visible only to what runs inside it. The content gets `(changed shr 3) and 14`, the
        // caller's flags shifted right by three bits and masked with 14; for example, 80 shr 3 =
        // 10, and 10 and 14 = 10.
        composer.startProviders(values)
        (content as (Composer, Int) -> Unit)(composer, (changed shr 3) and 14)
        composer.endProviders()
    }

    /** `CompositionLocalProvider(value, content)`. */
    @JvmStatic
    fun a(value: ProvidedValue<*>, content: Function2<*, *, *>, composer: Composer, changed: Int) {
        // Same bracketing as `b`, for a single provided value.
        composer.startProvider(value)
        (content as (Composer, Int) -> Unit)(composer, (changed shr 3) and 14)
        composer.endProvider()
    }

    /** `DisposableEffect(key, effect)`. */
    @JvmStatic
    fun d(key: Any?, effect: Function1<*, *>, composer: Composer) {
        // The effect is wrapped in a composable lambda and invoked directly with this composer and
        // `changed` = 1, so `DisposableEffect` runs in the caller's current group.
        val body: @Composable () -> Unit = {
            DisposableEffect(key, effect as DisposableEffectScope.() -> DisposableEffectResult)
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }

    /** `LaunchedEffect(key, block)`. */
    @JvmStatic
    fun f(composer: Composer, key: Any?, block: Function2<*, *, *>) {
        // Same wrapping as `d`: `LaunchedEffect` runs in the caller's current group with `changed`
        // = 1.
        val body: @Composable () -> Unit = {
            LaunchedEffect(key, block as suspend CoroutineScope.() -> Unit)
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
