/** `a4.j_2`, which value a Firebase library-version component reports ([a]: 2 target SDK, 3 min SDK, 4 form factor, else installer). */
@file:Suppress("ClassName")

package a4

class j_2(@JvmField val a: Int)
