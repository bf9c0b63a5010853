/*
 * Builds an a_2 behind a private constructor, through the companion's a or its JVM-static alias c.
 * The a overloads pass modules to a_2.b and return this, so calls can be chained before reified
 * a() resolves a type.
 */
package co.ab180.airbridge.internal.z

class b_2 private constructor() {

    companion object {
        fun a(): b_2 {
            return b_2()
        }

        @JvmStatic
        fun c(): b_2 {
            return a()
        }
    }

    private val b = a_2()

    fun a(j: j_2): b_2 {
        return a(listOf(j))
    }

    fun a(list: List<j_2>): b_2 {
        b.b(list)
        return this
    }

    fun a(vararg j: j_2): b_2 {
        return a(j.toList())
    }

    inline fun <reified T> a(): T {
        return b().a.a(T::class.java)
    }

    fun b(): a_2 {
        return b
    }
}
