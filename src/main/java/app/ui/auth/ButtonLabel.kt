/*
 * Passes the string held in primaryColor to p0.m4_2.b with a style picked by kind, and the five
 * kinds map onto three combinations of color and AppUtils.colorFromInt value. Each branch calls
 * composer.N() instead when the changed bits masked with 81 equal 16 and composer.x() is true.
 */
package app.ui.auth

import androidx.compose.runtime.*
import app.support.AppUtils
import app.theme.colors.AppThemeKt
import kotlin.jvm.internal.Lambda

/**
 * Despite its name, primaryColor is the string passed as the first argument. changed supplies the
 * low flag bits, and kind selects the branch; any value above 3 takes the else branch.
 */
class ButtonLabel(
    val primaryColor: String,
    val changed: Int,
    val kind: Int,
) : Lambda<Any>(3), sf.f {
    override fun a(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as p_2
        val dirty = (changedArg as Number).toInt()
        when (this.kind) {
            0 -> {
                if ((dirty and 81) == 16 && composer.x()) {
                    composer.N()
                } else {
                    // Kind 0 uses the fixed color l1.o_2.c with value 16. Its flags add 3456, so
                    // changed 6 gives (6 and 14) or 3456 = 3462.
                    p0.m4_2.b(this.primaryColor, null, l1.o_2.c,
                        AppUtils.colorFromInt(16), null,
                        null, null, 0L, null,
                        null, 0L, 0, false,
                        0, 0, null,
                        null, composer, (this.changed and 14) or 3456, 0,
                        131058
                    )
                }
            }

            1 -> {
                if ((dirty and 81) == 16 && composer.x()) {
                    composer.N()
                } else {
                    // Kinds 1 and 2 pass the same arguments: the theme accent color, value 14, and
                    // flags (changed and 14) or 3072.
                    p0.m4_2.b(this.primaryColor, null, AppThemeKt.currentColorScheme(composer).accentColor,
                        AppUtils.colorFromInt(14), null,
                        null, null, 0L,
                        null, null, 0L, 0, false, 0,
                        0, null, null, composer, (this.changed and 14) or 3072, 0, 131058)
                }
            }

            2 -> {
                if ((dirty and 81) == 16 && composer.x()) {
                    composer.N()
                } else {
                    p0.m4_2.b(this.primaryColor, null, AppThemeKt.currentColorScheme(composer).accentColor,
                        AppUtils.colorFromInt(14), null, null,
                        null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, (this.changed and 14) or 3072, 0, 131058)
                }
            }

            3 -> {
                if ((dirty and 81) == 16 && composer.x()) {
                    composer.N()
                } else {
                    // Kind 3 keeps the accent color but uses value 16.
                    p0.m4_2.b(this.primaryColor, null, AppThemeKt.currentColorScheme(composer).accentColor,
                        AppUtils.colorFromInt(16), null, null,
                        null, 0L, null, null, 0L,
                        0, false, 0, 0, null,
                        null, composer, (this.changed and 14) or 3072, 0, 131058)
                }
            }

            else -> {
                if ((dirty and 81) == 16 && composer.x()) {
                    composer.N()
                } else {
                    // The else branch repeats kind 0 exactly.
                    p0.m4_2.b(this.primaryColor, null, l1.o_2.c,
                        AppUtils.colorFromInt(16), null, null,
                        null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, (this.changed and 14) or 3456, 0, 131058)
                }
            }
        }
        return Unit
    }
}
