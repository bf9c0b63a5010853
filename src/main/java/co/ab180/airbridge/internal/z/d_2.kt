/*
 * Extensions that add extra type names to a c_2's alias set from m(), so c_2.a(String) also
 * matches those types. Each one returns the same c_2 for chaining.
 */
@file:JvmName("d_2")

package co.ab180.airbridge.internal.z

import kotlin.reflect.KClass

inline fun <reified T> c_2<*>.a(): c_2<*> {
    m().add(T::class.java.name)
    return this
}

fun <T> c_2<T>.a(c: KClass<*>): c_2<T> {
    m().add(c.java.name)
    return this
}

fun c_2<*>.a(c: Array<out KClass<*>>): c_2<*> {
    val collection: MutableCollection<String> = m()
    val list = ArrayList<String>(c.size)
    for (`element` in c) {
        list.add(`element`.java.name)
    }
    collection.addAll(list)
    return this
}
