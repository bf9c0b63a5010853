/** `ViewModelFunRef`: the one-argument view-model method references of the PIN screens (11: PinAuth, 12: PinReg `onKeypadClick`). */
package refs

import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthViewModel
import com.alnolia.anyauth.android.ui.modules.verify.pin.reg.PinRegViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

class ViewModelFunRef(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val variant: Int) :
    FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(key: Any?): Any? {
        // Any variant other than 11 casts the receiver to PinRegViewModel. The receiver is the
        // view model bound through FunctionReferenceImpl, and a key that is not a String throws
        // ClassCastException. Unit is returned to fit (Any?) -> Any?.
        if (variant == 11) (receiver as PinAuthViewModel).onKeypadClick(key as String) else (receiver as PinRegViewModel).onKeypadClick(key as String)
        return Unit
    }
}
