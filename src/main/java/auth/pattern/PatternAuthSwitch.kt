/*
 * A callback bound to a LockPatternViewModel whose kind picks the action. Kind 0 clears
 * pendingPattern, sets step to 1 and posts REG_INPUT_FIRST, so pattern registration starts over.
 * Kind 1 selects biometric auth, and any other kind selects PIN.
 */
package auth.pattern

import authtype.AuthType
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternViewModel

class PatternAuthSwitch(
    private val viewModel: LockPatternViewModel,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
        0 -> {
            viewModel.pendingPattern = null
            viewModel.step = 1
            viewModel.stateLive.j(PatternStatus.REG_INPUT_FIRST)
        }
        1 -> {
            val authType = AuthType.AUTH_TYPE_BIOMETRIC
            viewModel.selectAuthType(authType)
        }
        else -> {
            val authType = AuthType.AUTH_TYPE_PIN
            viewModel.selectAuthType(authType)
        }
        }
    }
}
