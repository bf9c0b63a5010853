/** `MaterialLambda`: variant 17, system back on the PIN confirmation step: back to the first entry. */
package material

import com.alnolia.anyauth.android.ui.modules.verify.pin.reg.PinRegViewModel

class MaterialLambda(private val variant: Int, private val model: Any?) : () -> Unit {
    override fun invoke() = (model as PinRegViewModel).backToFirstEntry()
}
