/** `LineBreakValue.simple`: the packed value of `LineBreak.Simple`. */
package textparams

object LineBreakValue {
    const val simple: Int = 0x010101
}
