/** `TextRangeOps.marker`: the TextRange companion the selection code touches. */
package textstyle

object TextRangeOps {
    @JvmField val marker = Any()
}
