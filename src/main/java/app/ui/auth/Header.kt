/*
 * Acts as a two-argument composable body with three modes chosen by kind. Modes 0 and 1 call
 * MetadataParser.iconButton and differ in their skip check and flag handling. Mode 2 emits a
 * layout node holding one p0.m4_2.b call in the theme text color.
 */
package app.ui.auth

import androidx.compose.runtime.*
import androidx.compose.runtime.w_2
import app.theme.colors.AppThemeKt
import components.MetadataParser
import kotlin.jvm.internal.Lambda

/**
 * onClick is cast to () -> Unit in kinds 0 and 1 and to String otherwise, so the value passed must
 * match kind.
 */
class Header(
    val onClick: Any?,
    val content: Long,
    val flags: Int,
    val kind: Int,
) : Lambda<Unit>(2), (p_2, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: p_2, changed: Int) {
        val dirty = changed
        when {
            this.kind == 0 -> {
                MetadataParser.iconButton(this.onClick as () -> Unit, this.content, composer,
                    w_2.C(this.flags or 1))
            }

            this.kind == 1 -> {
                if ((dirty and 11) == 2 && composer.x()) {
                    composer.N()
                    return
                }
                // Kind 1 rebuilds its flags from two fields of this.flags. For flags 268435584,
                // shr 24 and 112 gives 16 and shr 6 and 14 gives 2, so 18 is passed.
                MetadataParser.iconButton(this.onClick as () -> Unit, this.content, composer,
                    this.flags shr 24 and 112 or (this.flags shr 6 and 14))
            }

            else -> {
                if ((dirty and 11) == 2 && composer.x()) {
                    composer.N()
                    return
                }
                val horizontal = e1.c_2.e
                val modifier = e1.m_2.a
                val measurePolicy = a0.t_2.d(horizontal, false)
                val compositeKeyHashCode = composer.P
                val currentCompositionLocalMap = composer.m()
                val materialized = e1.a_2.d(composer, modifier)
                val constructor = d2.i_2.b
                // The node sequence runs from composer.X() to composer.p(true). composer.O picks
                // l(constructor) over h0(), and the key hash is written only when O is set or when
                // H() differs from the hash read earlier.
                composer.X()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.h0()
                }
                w_2.z(composer, measurePolicy, d2.i_2.e)
                w_2.z(composer, currentCompositionLocalMap, d2.i_2.d)
                val setResolvedIndices = d2.i_2.f
                if (composer.O || composer.H() != compositeKeyHashCode) {
                    org.spongycastle.asn1.pkcs.a_2.t(
                        compositeKeyHashCode,
                        composer,
                        compositeKeyHashCode,
                        setResolvedIndices
                    )
                }
                w_2.z(composer, materialized, d2.i_2.c)
                val textStyle = s2.z_2.g
                val color = AppThemeKt.currentColorScheme(composer).textColor
                p0.m4_2.b(
                    this.onClick as String, null, color, this.content, null,
                    textStyle, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, (this.flags and 14) or 196608 or (this.flags and 7168), 0, 131026)
                composer.p(true)
            }
        }
    }
}
