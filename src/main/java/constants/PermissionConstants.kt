package constants

import android.Manifest

/** The permissions the permission screen asks for (API 33+): posting notifications, for push sign-in requests. */
object PermissionConstants {
    @JvmField
    val REQUIRED_PERMISSIONS: Array<String> = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
}
