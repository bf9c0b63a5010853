/** `PermissionChecker.check`: androidx's `ContextCompat.checkSelfPermission`. */
package permissions

import android.content.Context
import androidx.core.content.ContextCompat

object PermissionChecker {
    /**
     * Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for this process and
     * permission.
     */
    @JvmStatic fun check(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
