/** `b_2`, an R8 merge of top-level functions; here the persistent vector's index arithmetic. */
@file:Suppress("ClassName")

package com.google.android.play.core.appupdate

object b_2 {
    /** The 5-bit segment of [index] at [shift]: which child of a trie node holds it. */
    @JvmStatic
    fun J(index: Int, shift: Int): Int = (index shr shift) and 31
}
