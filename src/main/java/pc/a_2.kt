/** `pc.a_2`, Firebase Remote Config's config cache: [c] the cached task of the stored container. */
@file:Suppress("ClassName")

package pc

class a_2 {
    @JvmField var c: ca.q_2? = null
}
