/** Hands the pattern grid's finished pattern to the screen's input callback. */
package adapter

import app.result.ResultHolder

class PatternInputAdapter(private val onPatternInput: (List<Int>) -> Unit) : ResultHolder {
    override fun callback(pattern: List<Int>) = onPatternInput(pattern)
}
