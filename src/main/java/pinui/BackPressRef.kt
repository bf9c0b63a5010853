/** `BackPressRef`: the PIN screens' `onBackPressClick` references (0: PinAuth, 1: PinReg): the keypad's delete key. */
package pinui

import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthViewModel
import com.alnolia.anyauth.android.ui.modules.verify.pin.reg.PinRegViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * variant picks the receiver's type: 0 casts it to PinAuthViewModel, and any other value casts it
 * to PinRegViewModel. A receiver of the other type throws ClassCastException.
 */
class BackPressRef(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val variant: Int) :
    FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    override fun invoke(): Any? {
        if (variant == 0) (receiver as PinAuthViewModel).onBackPressClick() else (receiver as PinRegViewModel).onBackPressClick()
        // Returns Unit so the reference fits the () -> Any? shape its callers hold.
        return Unit
    }
}
