/*
 * Picks a colour scheme and an AppColors set for the composable theme, then hands both to the
 * content along with a font scale derived from screen density. AppTheme uses the static Light or
 * Dark scheme. When dynamicColor is true on SDK 31 and above, it builds a scheme from system
 * colour resources on SDK 34+, or from the object returned by s2_2.m on SDK 31 to 33. The
 * AppColors value travels through LocalAppColorScheme, which currentColorScheme reads back.
 * DataManagerTheme works out dark mode from AuthContract settings and delegates to AppTheme with
 * dynamic colour off.
 */
package app.theme.colors

import android.R
import android.content.Context
import android.os.Build
import androidx.compose.runtime.f3_2
import androidx.compose.runtime.*
import androidx.compose.runtime.w_2
import androidx.compose.ui.platform.LocalContext
import app.adapters.ComposeLambdaWrapper
import app.auth2.AuthContract
import e2.o1_2
import e3.c
import p0.a0_2
import p0.c0_2
import p0.s2_2
import p0.z_2

/**
 * Declared with staticCompositionLocalOf, so supplying a new value recomposes all content beneath
 * that point, not only the readers. SelectableLambda.INSTANCE_OTHER is the default factory.
 */
val LocalAppColorScheme = staticCompositionLocalOf(SelectableLambda.INSTANCE_OTHER)

/**
 * Arguments are positional, so reordering them changes which role each colour fills.
 * ON_PRIMARY_CONTAINER and PRIMARY_CONTAINER each fill several slots, BACKGROUND fills four and
 * the twentieth argument is 0L.
 */
val LightColorScheme = c0_2.f(LightColorPalette.PRIMARY, LightColorPalette.ON_PRIMARY, LightColorPalette.PRIMARY_CONTAINER, LightColorPalette.ON_PRIMARY_CONTAINER, LightColorPalette.INVERSE_PRIMARY, LightColorPalette.SECONDARY, LightColorPalette.ON_PRIMARY_CONTAINER, LightColorPalette.PRIMARY_CONTAINER, LightColorPalette.ON_SECONDARY_CONTAINER, LightColorPalette.TERTIARY, LightColorPalette.ON_PRIMARY, LightColorPalette.TERTIARY_CONTAINER, LightColorPalette.ON_SECONDARY_CONTAINER, LightColorPalette.BACKGROUND, LightColorPalette.ON_PRIMARY_CONTAINER, LightColorPalette.BACKGROUND, LightColorPalette.ON_PRIMARY_CONTAINER, LightColorPalette.PRIMARY_CONTAINER, LightColorPalette.ON_SECONDARY_CONTAINER, 0L, LightColorPalette.INVERSE_SURFACE, LightColorPalette.ON_PRIMARY, LightColorPalette.ERROR, LightColorPalette.ON_PRIMARY, LightColorPalette.ERROR_CONTAINER, LightColorPalette.ON_ERROR_CONTAINER, LightColorPalette.OUTLINE, LightColorPalette.OUTLINE_VARIANT, LightColorPalette.INVERSE_SURFACE, LightColorPalette.BACKGROUND, LightColorPalette.PRIMARY_CONTAINER, LightColorPalette.TERTIARY_CONTAINER, LightColorPalette.SURFACE_CONTAINER_HIGHEST, LightColorPalette.SURFACE_CONTAINER_LOW, LightColorPalette.BACKGROUND, LightColorPalette.PRIMARY_CONTAINER, 524288, 0)

/**
 * Same layout as the light scheme but through c0_2.c, with one fewer trailing argument. The
 * eleventh slot takes ON_TERTIARY, and later slots use SCRIM and SURFACE_BRIGHT where the light
 * scheme reuses other entries.
 */
val DarkColorScheme = c0_2.c(DarkColorPalette.PRIMARY, DarkColorPalette.ON_PRIMARY, DarkColorPalette.PRIMARY_CONTAINER, DarkColorPalette.ON_PRIMARY_CONTAINER, DarkColorPalette.INVERSE_PRIMARY, DarkColorPalette.SECONDARY, DarkColorPalette.ON_PRIMARY_CONTAINER, DarkColorPalette.PRIMARY_CONTAINER, DarkColorPalette.ON_SECONDARY_CONTAINER, DarkColorPalette.TERTIARY, DarkColorPalette.ON_TERTIARY, DarkColorPalette.TERTIARY_CONTAINER, DarkColorPalette.ON_SECONDARY_CONTAINER, DarkColorPalette.BACKGROUND, DarkColorPalette.ON_PRIMARY_CONTAINER, DarkColorPalette.BACKGROUND, DarkColorPalette.ON_PRIMARY_CONTAINER, DarkColorPalette.PRIMARY_CONTAINER, DarkColorPalette.ON_SECONDARY_CONTAINER, 0L, DarkColorPalette.BACKGROUND, DarkColorPalette.ON_PRIMARY_CONTAINER, DarkColorPalette.ERROR, DarkColorPalette.ON_PRIMARY, DarkColorPalette.ERROR_CONTAINER, DarkColorPalette.ON_ERROR_CONTAINER, DarkColorPalette.OUTLINE, DarkColorPalette.OUTLINE_VARIANT, DarkColorPalette.SCRIM, DarkColorPalette.SURFACE_BRIGHT, DarkColorPalette.PRIMARY_CONTAINER, DarkColorPalette.TERTIARY_CONTAINER, DarkColorPalette.SURFACE_CONTAINER_HIGHEST, DarkColorPalette.SURFACE_CONTAINER_LOW, DarkColorPalette.SCRIM, DarkColorPalette.PRIMARY_CONTAINER, 524288)

/**
 * The read of LocalAppColorScheme is kept between the U and p calls. The cast throws
 * ClassCastException if a value of another type was supplied for that local.
 */
fun currentColorScheme(composer: p_2): AppColors {
    composer.U(541387162)
    val colors = composer.k(LocalAppColorScheme) as AppColors
    composer.p(false)
    return colors
}

/**
 * Each parameter's state sits in a fixed group of changed: mask 14 for darkTheme, 112 for
 * dynamicColor and 896 for content. If bit 0 of defaults is set, darkTheme was not passed and is
 * worked out below.
 */
fun AppTheme(darkTheme: Boolean, dynamicColor: Boolean, content: z0.c_2, composer: p_2, changed: Int, defaults: Int) {
    var darkTheme = darkTheme
    var dynamicColor = dynamicColor
    var dirty: Int
    composer.V(-1394053078)
    // An empty darkTheme group is filled with 4 or 2. It gets 4 only when defaults bit 0 is clear
    // and composer.h(darkTheme) is true.
    if ((changed and 14) == 0) {
        dirty = (if ((defaults and 1) == 0 && composer.h(darkTheme)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    // Marks dynamicColor's group without examining the argument.
    dirty = dirty or 48
    if ((changed and 896) == 0) {
        dirty = dirty or (if (composer.i(content)) 256 else 128)
    }
    // Everything below is rebuilt unless the groups under mask 731 equal exactly 146 and
    // composer.x() is true. In that case only composer.N() runs.
    if ((dirty and 731) != 146 || !composer.x()) {
        composer.P()
        if ((changed and 1) == 0 || composer.w()) {
            if ((defaults and 1) != 0) {
                // A defaulted darkTheme takes the same j9.a_2.F(composer) value that
                // DataManagerTheme reads as systemDark. -15, the complement of 14, then clears
                // darkTheme's group because the argument was replaced.
                darkTheme = j9.a_2.F(composer)
                dirty = dirty and -15
            }
            dynamicColor = false
        } else {
            composer.N()
            if ((defaults and 1) != 0) {
                dirty = dirty and -15
            }
        }
        composer.q()
        val context = composer.k(LocalContext) as Context
        val colorScheme: a0_2
        // Without dynamic colour, or below SDK 31 as in the final else, only the two static
        // schemes are used.
        if (!dynamicColor) {
            colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme
        } else if (Build.VERSION.SDK_INT >= 31) {
            if (darkTheme) {
                if (Build.VERSION.SDK_INT >= 34) {
                    // The android.R.color system_* resources read here exist from SDK 34 onward,
                    // hence the inner check. The fifth, twenty-first and twenty-second entries
                    // come from the light resources, and several slots take 0L.
                    colorScheme = c0_2.c(z_2.a.a(context, R.color.system_primary_dark), z_2.a.a(context, R.color.system_on_primary_dark), z_2.a.a(context, R.color.system_primary_container_dark), z_2.a.a(context, R.color.system_on_primary_container_dark), z_2.a.a(context, R.color.system_primary_light), z_2.a.a(context, R.color.system_secondary_dark), z_2.a.a(context, R.color.system_on_secondary_dark), z_2.a.a(context, R.color.system_secondary_container_dark), z_2.a.a(context, R.color.system_on_secondary_container_dark), z_2.a.a(context, R.color.system_tertiary_dark), z_2.a.a(context, R.color.system_on_tertiary_dark), z_2.a.a(context, R.color.system_tertiary_container_dark), z_2.a.a(context, R.color.system_on_tertiary_container_dark), z_2.a.a(context, R.color.system_background_dark), z_2.a.a(context, R.color.system_on_background_dark), z_2.a.a(context, R.color.system_surface_dark), z_2.a.a(context, R.color.system_on_surface_dark), z_2.a.a(context, R.color.system_surface_variant_dark), z_2.a.a(context, R.color.system_on_surface_variant_dark), z_2.a.a(context, R.color.system_primary_dark), z_2.a.a(context, R.color.system_surface_light), z_2.a.a(context, R.color.system_on_surface_light), 0L, 0L, 0L, 0L, z_2.a.a(context, R.color.system_outline_dark), z_2.a.a(context, R.color.system_outline_variant_dark), 0L, z_2.a.a(context, R.color.system_surface_bright_dark), z_2.a.a(context, R.color.system_surface_container_dark), z_2.a.a(context, R.color.system_surface_container_high_dark), z_2.a.a(context, R.color.system_surface_container_highest_dark), z_2.a.a(context, R.color.system_surface_container_low_dark), z_2.a.a(context, R.color.system_surface_container_lowest_dark), z_2.a.a(context, R.color.system_surface_dim_dark), 331350016)
                } else {
                    // On SDK 31 to 33, entries come from fields of the object returned by
                    // s2_2.m(context) rather than from single resources. The light branch below
                    // reads different fields of that object.
                    val palette = s2_2.m(context)
                    colorScheme = c0_2.c(palette.x, palette.A, palette.z, palette.w, palette.y, palette.E, palette.H, palette.G, palette.D, palette.L, palette.O, palette.N, palette.K, palette.s, palette.g, palette.s, palette.g, palette.l, palette.i, palette.x, palette.g, palette.o, 0L, 0L, 0L, 0L, palette.j, palette.l, palette.u, palette.m, palette.q, palette.p, palette.n, palette.r, palette.t, palette.s, 62914560)
                }
            } else if (Build.VERSION.SDK_INT >= 34) {
                // Light counterpart of the SDK 34 dark call. Its fifth, twenty-first and
                // twenty-second entries come from the dark resources.
                colorScheme = c0_2.f(z_2.a.a(context, R.color.system_primary_light), z_2.a.a(context, R.color.system_on_primary_light), z_2.a.a(context, R.color.system_primary_container_light), z_2.a.a(context, R.color.system_on_primary_container_light), z_2.a.a(context, R.color.system_primary_dark), z_2.a.a(context, R.color.system_secondary_light), z_2.a.a(context, R.color.system_on_secondary_light), z_2.a.a(context, R.color.system_secondary_container_light), z_2.a.a(context, R.color.system_on_secondary_container_light), z_2.a.a(context, R.color.system_tertiary_light), z_2.a.a(context, R.color.system_on_tertiary_light), z_2.a.a(context, R.color.system_tertiary_container_light), z_2.a.a(context, R.color.system_on_tertiary_container_light), z_2.a.a(context, R.color.system_background_light), z_2.a.a(context, R.color.system_on_background_light), z_2.a.a(context, R.color.system_surface_light), z_2.a.a(context, R.color.system_on_surface_light), z_2.a.a(context, R.color.system_surface_variant_light), z_2.a.a(context, R.color.system_on_surface_variant_light), z_2.a.a(context, R.color.system_primary_light), z_2.a.a(context, R.color.system_surface_dark), z_2.a.a(context, R.color.system_on_surface_dark), 0L, 0L, 0L, 0L, z_2.a.a(context, R.color.system_outline_light), z_2.a.a(context, R.color.system_outline_variant_light), 0L, z_2.a.a(context, R.color.system_surface_bright_light), z_2.a.a(context, R.color.system_surface_container_light), z_2.a.a(context, R.color.system_surface_container_high_light), z_2.a.a(context, R.color.system_surface_container_highest_light), z_2.a.a(context, R.color.system_surface_container_low_light), z_2.a.a(context, R.color.system_surface_container_lowest_light), z_2.a.a(context, R.color.system_surface_dim_light), 331350016, 0)
            } else {
                val palette = s2_2.m(context)
                colorScheme = c0_2.f(palette.y, palette.v, palette.w, palette.B, palette.x, palette.F, palette.C, palette.D, palette.I, palette.M, palette.J, palette.K, palette.P, palette.b, palette.r, palette.b, palette.r, palette.g, palette.l, palette.y, palette.o, palette.d, 0L, 0L, 0L, 0L, palette.k, palette.i, palette.u, palette.b, palette.e, palette.f, palette.g, palette.c, palette.a, palette.h, 62914560, 0)
            }
        } else {
            colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme
        }
        // AppColors depends only on darkTheme. With dynamic colour on, colorScheme follows the
        // system while LocalAppColorScheme still gets the fixed light or dark set.
        val appColors = if (darkTheme) ThemeDefaults.dark else ThemeDefaults.light
        // Font scale follows the screen density, clamped to 0.8..1.3
        val densityValue = (composer.k(o1_2.h) as e3.c_2).c()
        // Raw value before the 0.8 and 1.3 bounds passed alongside: density 3.0 gives (1.0 - 1) *
        // 1.2 + 1 = 1.0, density 2.0 gives 1.6, and density 4.0 gives 0.7.
        val fontScale = je.b_2.A((3.0f / densityValue - 1.0f) * 1.2f + 1.0f, 0.8f, 1.3f)
        // Two values are paired with their locals through .a: the chosen AppColors, and a new
        // e3.d_2 built from the same density and the computed fontScale. They go to w_2.b with the
        // content, which ComposeLambdaWrapper wraps together with colorScheme and the final dirty
        // groups.
        w_2.b(arrayOf(LocalAppColorScheme.a(appColors), o1_2.h.a(e3.d_2(densityValue, fontScale))), z0.d_2.b(-122870934, composer, ComposeLambdaWrapper(colorScheme, content, dirty, 20)), composer, 56)
    } else {
        composer.N()
    }
    // When composer.r() returns non-null, its d field gets a ModalWrapperLambda. That lambda holds
    // the resolved darkTheme and dynamicColor, not the incoming ones, plus the original changed
    // and defaults.
    val scope = composer.r()
    if (scope != null) {
        scope.d = ModalWrapperLambda(darkTheme, dynamicColor, content, changed, defaults)
    }
}

/**
 * Dark mode follows the system value when useSystemTheme() is true. Otherwise a getThemeMode() of
 * 3 or more selects dark, so 3 gives dark and 2 gives light.
 */
fun DataManagerTheme(dataManager: AuthContract, content: z0.c_2, composer: p_2, changed: Int) {
    composer.V(-1564271907)
    val systemDark = j9.a_2.F(composer)
    val followSystem = dataManager.useSystemTheme()
    val themeMode = dataManager.getThemeMode()
    // shl 3 moves content's group from this function's second slot (mask 112) into AppTheme's
    // third slot (896). defaults of 2 leaves bit 0 clear, so AppTheme takes darkTheme exactly as
    // passed.
    AppTheme(if (!followSystem) themeMode >= 3 else systemDark, false, content, composer, (changed shl 3) and 896, 2)
    val scope = composer.r()
    if (scope != null) {
        // Here d receives a ComposeLambdaWrapper built from the original dataManager, content and
        // changed.
        scope.d = ComposeLambdaWrapper(dataManager, content, changed, 21)
    }
}
