/** `sf.a_2`, R8's name for kotlin's `Function0`. */
package sf

typealias a_2 = () -> Any?
