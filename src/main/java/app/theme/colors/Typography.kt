/*
 * Defines the app's text styles: a font family built from five bundled font resources, a second
 * family whose entries carry variation values, and AppTypography, fifteen m0 styles passed
 * positionally to u4_2. Each style sets a size, a z_2 constant, the bundled family and a line
 * height. Kotlin initialises top-level properties in declaration order, so AppFontFamily exists
 * before AppTypography uses it.
 */
package app.theme.colors

import com.alnolia.anyauth.android.R
import o2.m0
import ob.a1_2
import p0.u4_2
import s2.r_2
import s2.y_2
import s2.z_2

// App font family from bundled font resources
private val AppFontFamily = r_2(listOf(a1_2.h(R.font.daki_l, z_2.e), a1_2.h(R.font.daki_m, z_2.f), a1_2.h(R.font.daki_m, z_2.g), a1_2.h(R.font.daki_b, z_2.i), a1_2.h(R.font.daki_m_title, z_2.j)))

/**
 * Each entry pairs a z_2 constant with one variation value (400, 500 or 700) instead of a font
 * resource.
 */
val VariationFontFamily = r_2(listOf(a1_2.g(z_2.f, y_2(arrayOf(v1.c_2.c0(400)))), a1_2.g(z_2.g, y_2(arrayOf(v1.c_2.c0(500)))), a1_2.g(z_2.i, y_2(arrayOf(v1.c_2.c0(700))))))

/**
 * Styles run from largest to smallest, and their order is positional. Line height exceeds size by
 * 4 to 8, for example 57 with 64 and 11 with 16. The first six share z_2.i, then each group of
 * three shares z_2.j, z_2.f and z_2.g in turn.
 */
val AppTypography = u4_2(
    m0(0L, bb.a_2.Q(57), z_2.i, AppFontFamily, 0L, 0, bb.a_2.Q(64), 16646105),
    m0(0L, bb.a_2.Q(45), z_2.i, AppFontFamily, 0L, 0, bb.a_2.Q(52), 16646105),
    m0(0L, bb.a_2.Q(36), z_2.i, AppFontFamily, 0L, 0, bb.a_2.Q(44), 16646105),
    m0(0L, bb.a_2.Q(32), z_2.i, AppFontFamily, 0L, 0, bb.a_2.Q(40), 16646105),
    m0(0L, bb.a_2.Q(28), z_2.i, AppFontFamily, 0L, 0, bb.a_2.Q(36), 16646105),
    m0(0L, bb.a_2.Q(24), z_2.i, AppFontFamily, 0L, 0, bb.a_2.Q(32), 16646105),
    m0(0L, bb.a_2.Q(22), z_2.j, AppFontFamily, 0L, 0, bb.a_2.Q(28), 16646105),
    m0(0L, bb.a_2.Q(16), z_2.j, AppFontFamily, 0L, 0, bb.a_2.Q(24), 16646105),
    m0(0L, bb.a_2.Q(14), z_2.j, AppFontFamily, 0L, 0, bb.a_2.Q(20), 16646105),
    m0(0L, bb.a_2.Q(16), z_2.f, AppFontFamily, 0L, 0, bb.a_2.Q(24), 16646105),
    m0(0L, bb.a_2.Q(14), z_2.f, AppFontFamily, 0L, 0, bb.a_2.Q(20), 16646105),
    m0(0L, bb.a_2.Q(12), z_2.f, AppFontFamily, 0L, 0, bb.a_2.Q(16), 16646105),
    m0(0L, bb.a_2.Q(14), z_2.g, AppFontFamily, 0L, 0, bb.a_2.Q(20), 16646105),
    m0(0L, bb.a_2.Q(12), z_2.g, AppFontFamily, 0L, 0, bb.a_2.Q(16), 16646105),
    m0(0L, bb.a_2.Q(11), z_2.g, AppFontFamily, 0L, 0, bb.a_2.Q(16), 16646105)
)
