/*
 * Supplies a saved-state Bundle in one of two modes. Mode 0 returns an empty Bundle for an
 * AppCompatActivity. Mode 1 registers itself under androidx.savedstate.Restarter and saves its set
 * of class names as classes_to_restore, in the order they were added, since the set is a
 * LinkedHashSet.
 */
package androidx.appcompat.app

import android.os.Bundle
import androidx.appcompat.widget.f
import java.util.ArrayList
import java.util.LinkedHashSet

class j_2 : z4.c_2 {
    val a: Int
    val b: Any

    constructor(registry: androidx.appcompat.widget.w_2) {
        a = 1
        b = LinkedHashSet<String>()
        // Registering inside the constructor puts this provider in place as soon as the object
        // exists.
        registry.f("androidx.savedstate.Restarter", this)
    }

    constructor(activity: AppCompatActivity) {
        a = 0
        b = activity
    }

    override fun a(): Bundle {
        when (a) {
            0 -> {
                val outState = Bundle()
                (b as AppCompatActivity).n().javaClass
                return outState
            }
            else -> {
                val bundle = Bundle()
                @Suppress("UNCHECKED_CAST")
                bundle.putStringArrayList(
                    "classes_to_restore",
                    ArrayList<String>(b as LinkedHashSet<String>)
                )
                return bundle
            }
        }
    }
}
