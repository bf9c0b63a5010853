/** `d2.x1_2`, compose ui's chain tail node (a Modifier.Node). */
package d2

@Suppress("ClassName")
open class x1_2 : e1.o_2()
