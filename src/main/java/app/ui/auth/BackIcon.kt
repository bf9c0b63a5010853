/*
 * Supplies a two-argument composable body that draws a back arrow. The arrow vector is built on
 * first use and cached, and it is labelled with the back content description string.
 */
package app.ui.auth

import androidx.compose.runtime.*
import com.alnolia.anyauth.android.R
import kotlin.jvm.internal.Lambda
import app.ui.compose.ComposeUiUtils as Utils

class BackIcon(val textRes: Int, val iconRes: Long) : Lambda<Unit>(2), (p_2, Int) -> Unit {
    override fun invoke(composer: p_2, dirty: Int) {
        // When the changed bits masked with 11 equal 2 and composer.x() is true, composer.N() is
        // called and nothing is drawn.
        if ((dirty and 11) == 2 && composer.x()) {
            composer.N()
            return
        }
        // The arrow vector is built once and cached in a static field.
        var supportBuilt: r1.f? = androidx.appcompat.app.a_2.a_4
        if (supportBuilt == null) {
            val builder = r1.e_2("AutoMirrored.Filled.KeyboardArrowLeft", 24.0f,
                24.0f, 24.0f, 24.0f, 0L, 0, true, 96)
            val pathBuilder = r1.h0_2.a
            val solidColor = l1.j0_2(l1.o_2.b)
            val nodes = ArrayList<Any?>(32)
            nodes.add(r1.n_2(15.41f, 16.59f))
            nodes.add(r1.m_2(10.83f, 12.0f))
            nodes.add(r1.u_2(4.58f, -4.59f))
            nodes.add(r1.m_2(14.0f, 6.0f))
            nodes.add(r1.u_2(-6.0f, 6.0f))
            nodes.add(r1.u_2(6.0f, 6.0f))
            nodes.add(r1.u_2(1.41f, -1.41f))
            nodes.add(r1.j_2.c)
            r1.e_2.a(builder, nodes, solidColor)
            supportBuilt = builder.b()
            androidx.appcompat.app.a_2.a_4 = supportBuilt
        }
        // textRes is used only as shifted flag bits: for textRes 48, 48 shl 6 is 3072, and masking
        // with 7168 keeps 3072. iconRes goes in as the fourth argument.
        p0.s0_2.b(
            supportBuilt,
            Utils.stringResource(R.string.content_description_back, composer),
            null,
            this.iconRes,
            composer,
            this.textRes shl 6 and 7168,
            4
        )
    }
}
