/**
 * `p0.s2_2`, the dynamic (wallpaper) tonal palette material3 builds on API 31-33; `m(context)` reads it. Each
 * field is the tone the app's scheme takes it for, read from the public dynamic colour schemes.
 */
@file:Suppress("ClassName", "PropertyName")

package p0

import android.content.Context
import androidx.annotation.RequiresApi
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme

/**
 * Building these palettes needs API 31, so only code that has checked the SDK level may call m;
 * each instance reads both the dark and the light dynamic scheme of the given context.
 */
@RequiresApi(31)
class s2_2 private constructor(context: Context) {
    /**
     * Both schemes are built here, before any field below is initialised, because Kotlin runs
     * property initialisers top to bottom and every field reads one of the two.
     */
    private val dark = dynamicDarkColorScheme(context)
    private val light = dynamicLightColorScheme(context)
    /**
     * Each field keeps a role's Color.value, the packed 64-bit form, reinterpreted as a Long with
     * its bits unchanged. Color(field.toULong()) rebuilds the same colour, as the icon and text
     * helpers do. A colour whose top bit is set comes out as a negative Long.
     */
    @JvmField val A: Long = dark.onPrimary.value.toLong()
    /**
     * Upper- and lower-case fields do not pair up by role or by scheme: A is dark onPrimary, while
     * a is light surfaceContainerLowest. Check the right-hand side before reading one.
     */
    @JvmField val a: Long = light.surfaceContainerLowest.value.toLong()
    @JvmField val B: Long = light.onPrimaryContainer.value.toLong()
    @JvmField val b: Long = light.background.value.toLong()
    @JvmField val C: Long = light.onSecondary.value.toLong()
    @JvmField val c: Long = light.surfaceContainerLow.value.toLong()
    @JvmField val D: Long = dark.onSecondaryContainer.value.toLong()
    @JvmField val d: Long = light.inverseOnSurface.value.toLong()
    @JvmField val E: Long = dark.secondary.value.toLong()
    @JvmField val e: Long = light.surfaceContainer.value.toLong()
    @JvmField val F: Long = light.secondary.value.toLong()
    @JvmField val f: Long = light.surfaceContainerHigh.value.toLong()
    @JvmField val G: Long = dark.secondaryContainer.value.toLong()
    @JvmField val g: Long = dark.onBackground.value.toLong()
    @JvmField val H: Long = dark.onSecondary.value.toLong()
    @JvmField val h: Long = light.surfaceDim.value.toLong()
    @JvmField val I: Long = light.onSecondaryContainer.value.toLong()
    @JvmField val i: Long = dark.onSurfaceVariant.value.toLong()
    @JvmField val J: Long = light.onTertiary.value.toLong()
    @JvmField val j: Long = dark.outline.value.toLong()
    @JvmField val K: Long = dark.onTertiaryContainer.value.toLong()
    @JvmField val k: Long = light.outline.value.toLong()
    @JvmField val L: Long = dark.tertiary.value.toLong()
    @JvmField val l: Long = dark.surfaceVariant.value.toLong()
    @JvmField val M: Long = light.tertiary.value.toLong()
    @JvmField val m: Long = dark.surfaceBright.value.toLong()
    @JvmField val N: Long = dark.tertiaryContainer.value.toLong()
    @JvmField val n: Long = dark.surfaceContainerHighest.value.toLong()
    @JvmField val O: Long = dark.onTertiary.value.toLong()
    @JvmField val o: Long = dark.inverseOnSurface.value.toLong()
    @JvmField val P: Long = light.onTertiaryContainer.value.toLong()
    @JvmField val p: Long = dark.surfaceContainerHigh.value.toLong()
    /**
     * From q on, only lower-case names remain, and every field through z except v reads the dark
     * scheme.
     */
    @JvmField val q: Long = dark.surfaceContainer.value.toLong()
    @JvmField val r: Long = dark.surfaceContainerLow.value.toLong()
    @JvmField val s: Long = dark.background.value.toLong()
    @JvmField val t: Long = dark.surfaceContainerLowest.value.toLong()
    @JvmField val u: Long = dark.scrim.value.toLong()
    @JvmField val v: Long = light.onPrimary.value.toLong()
    @JvmField val w: Long = dark.onPrimaryContainer.value.toLong()
    @JvmField val x: Long = dark.primary.value.toLong()
    @JvmField val y: Long = dark.inversePrimary.value.toLong()
    @JvmField val z: Long = dark.primaryContainer.value.toLong()

    /**
     * The companion's functions are what other code calls statically; m is the only one that
     * returns a palette.
     */
    companion object {
        /** `IconButton(onClick, modifier, enabled, colors, interactionSource, content)`, as [IconButton.IconButton]. */
        @JvmStatic
        fun f(
            onClick: () -> Unit, modifier: androidx.compose.ui.Modifier?, enabled: Boolean, colors: androidx.compose.material3.IconButtonColors?,
            interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource?, content: Any,
            composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
        ) = IconButton.IconButton(onClick, modifier, enabled, colors, interactionSource, content, composer, changed, defaults)

        // Each call constructs a new instance and rereads both schemes from the context. Nothing
        // here caches a previous result, so keeping the returned instance avoids rebuilding them.
        @JvmStatic
        fun m(context: Context): s2_2 = s2_2(context)

        /** `SnackbarHost(hostState, modifier, snackbar)`, restarted by the merged restart block; the library registers its own restart, so the app never runs this. */
        @JvmStatic
        fun d(state: q3_2?, modifier: androidx.compose.ui.Modifier?, snackbar: ((Any?, Any?, Any?) -> Unit)?, composer: androidx.compose.runtime.Composer, changed: Int): Unit =
            throw UnsupportedOperationException("library restart (p0.s2_2.d)")

        /** `Snackbar(snackbarData, modifier, ...)`, restarted by the merged restart block; the library registers its own restart, so the app never runs this. */
        @JvmStatic
        fun h(data: t3_2?, modifier: androidx.compose.ui.Modifier?, content: ((Any?, Any?, Any?) -> Unit)?, composer: androidx.compose.runtime.Composer, changed: Int): Unit =
            throw UnsupportedOperationException("library restart (p0.s2_2.h)")
    }
}
