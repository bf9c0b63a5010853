/** `p0.z_2`, R8's name for material3's ColorResourceHelper: `a.a(context, id)` reads a colour resource as a packed Color. */
@file:Suppress("ClassName")

package p0

import android.content.Context
import androidx.compose.ui.graphics.Color

class z_2 private constructor() {
    fun a(context: Context, id: Int): Long = Color(context.resources.getColor(id, context.theme)).value.toLong()

    companion object {
        @JvmField
        val a = z_2()
    }
}
