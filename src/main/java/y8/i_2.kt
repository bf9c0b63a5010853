/** `y8.i_2`, datatransport's Uploader, with the two event stores the merged task class reads ([c], [i]). */
@file:Suppress("ClassName")

package y8

class i_2(@JvmField val c: Any?, @JvmField val i: Any?)
