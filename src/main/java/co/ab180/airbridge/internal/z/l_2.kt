package co.ab180.airbridge.internal.z

import java.io.Closeable

/** The instance registry behind [a_2]: the loaded modules and lookup of their definitions by class name. */
class l_2 : Closeable {
    private val modules = ArrayList<j_2>()

    private fun definitions(c: Class<*>): List<c_2<*>> = synchronized(modules) {
        modules.flatMap { it.m() }.filter { it.a(c.name) }
    }

    /** The one instance bound to [c]; throws when nothing is. */
    fun <T> a(c: Class<T>): T {
        val definition = definitions(c).firstOrNull() ?: throw IllegalStateException("No definition for ${c.name}")
        @Suppress("UNCHECKED_CAST")
        return definition.h() as T
    }

    /** Every instance bound to [c]. */
    fun <T> b(c: Class<T>): List<T> {
        @Suppress("UNCHECKED_CAST")
        return definitions(c).map { it.h() as T }
    }

    /** Loads the modules. */
    fun b(list: List<j_2>) {
        synchronized(modules) { modules.addAll(list) }
    }

    /** Unloads the modules, closing their definitions. */
    fun a(list: List<j_2>) {
        synchronized(modules) { modules.removeAll(list.toSet()) }
        list.forEach { it.close() }
    }

    /** Loads the modules again, after unloading them if they were loaded. */
    fun c(list: List<j_2>) {
        a(list)
        b(list)
    }

    override fun close() {
        synchronized(modules) { modules.forEach { it.close() }; modules.clear() }
    }
}
