/** `d0_2`: R8's merge of the activity-result contracts; variant 2 is `RequestPermission`. */
package androidx.fragment.app

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * All three methods forward to one `RequestPermission` contract, so the input is a single
 * permission name and the result is whether it was granted.
 */
class d0_2(private val variant: Int) : ActivityResultContract<String, Boolean>() {
    private val permission = ActivityResultContracts.RequestPermission()

    override fun createIntent(context: Context, input: String): Intent = permission.createIntent(context, input)

    /**
     * Returns a result at once, without launching the system dialog, when the permission is
     * already granted; null means the request must be launched.
     */
    override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Boolean>? =
        permission.getSynchronousResult(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = permission.parseResult(resultCode, intent)
}
