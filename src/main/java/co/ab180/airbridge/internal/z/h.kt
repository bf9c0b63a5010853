package co.ab180.airbridge.internal.z

/** The global context: [b] holds the one started container. */
class h private constructor() {
    private val application: b_2 by lazy { b_2.c() }

    /** The container of the started application. */
    fun a(): a_2 = application.b()

    companion object {
        @JvmField
        val b = h()
    }
}
