/** `ForegroundStyle`: how text is coloured: a packed colour, or none when unspecified. */
package textparams

class ForegroundStyle(val color: Long)
