/*
 * Acts as a three-argument composable body in one of two modes, chosen by the public constructor
 * that was used. Mode 0 takes a string and a list of BottomSheetItem, re-provides the density and
 * renders SheetItemsContent. Mode 1 takes a content block and an optional dismiss action and hands
 * them to p0.s2_2.f.
 */
package app.ui.auth

import androidx.compose.runtime.*
import e3.c
import androidx.compose.runtime.w_2
import kotlin.jvm.internal.Lambda
import sheets.SheetItemsContent

/**
 * kind records which public constructor ran, and onDismiss and content are cast in invoke to the
 * types that constructor took. A new mode therefore needs a new constructor and a new branch
 * together.
 */
class BottomSheetContent private constructor(
    val kind: Int,
    val dirty: Int,
    val onDismiss: Any?,
    val content: Any?,
) : Lambda<Any>(3), sf.f {
    constructor(
        onDismiss: String,
        dirty: Int,
        content: List<BottomSheetItem>,
    ) : this(0, dirty, onDismiss, content)

    constructor(
        onDismiss: (() -> Unit)?,
        content: (p_2, Int) -> Unit,
        dirty: Int,
    ) : this(1, dirty, onDismiss, content)

    @Suppress("UNCHECKED_CAST")
    override fun a(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as p_2
        val dirty = (changedArg as Number).toInt()
        when (this.kind) {
            0 -> {
                // Calls composer.N() instead of rendering when the changed bits masked with 81
                // equal 16 and composer.x() is true.
                if ((dirty and 81) == 16 && composer.x()) {
                    composer.N()
                } else {
                    val localDensity = e2.o1_2.h
                    val density = (composer.k(localDensity) as e3.c_2).c()
                    // Keep the sheet's density but pin the font scale to 1.
                    w_2.a(
                        localDensity.a(e3.d_2(density, 1.0f)),
                        z0.d_2.b(
                            2016101241, composer,
                            SheetItemsContent(this.onDismiss as String, this.dirty,
                                this.content as List<BottomSheetItem>)
                        ),
                        composer, 56
                    )
                }
            }

            else -> {
                if ((dirty and 81) == 16 && composer.x()) {
                    composer.N()
                } else {
                    // A null dismiss action falls back to NoOpAction.
                    p0.s2_2.f(
                        this.onDismiss as (() -> Unit)? ?: NoOpAction, null, false,
                        null, null,
                        z0.d_2.b(
                            -30949810, composer,
                            a0.q_2(this.content as (p_2, Int) -> Unit, this.dirty, 27)
                        ),
                        composer, 196608,
                        30
                    )
                }
            }
        }
        return Unit
    }
}
