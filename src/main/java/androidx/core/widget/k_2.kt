/** `k_2`: the library supertype of `androidx.appcompat.app.a_2` (no members are used). */
package androidx.core.widget

interface k_2
