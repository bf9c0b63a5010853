/** `sf.e_2`, R8's name for kotlin's `Function2`. */
package sf

typealias e_2 = (Any?, Any?) -> Any?
