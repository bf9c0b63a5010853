package app.util

import android.os.Build
import android.os.ext.SdkExtensions

object BuildVersion {

    /**
     * Runs once, on first access to this object; below API R nothing is registered.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(1000000)
        }
    }

    /**
     * Helps compare codenames.
     */
    fun compareCodename(targetCodename: String, buildCodename: String): Boolean {
        if ("REL" == buildCodename) {
            // codename is release build and it isn't used for preview API check
            return false
        }
        // Case-insensitive lexicographic order. For example, build "t" against target "S" gives
        // "T" > "S", so true. Equal names also give true.
        return buildCodename.uppercase().compareTo(targetCodename.uppercase()) >= 0
    }

    /**
     * Use this method to check, if the app runs on API 31 or newer.
     *
     * @return 'true' if the current Android runtime is at least android API 31
     */
    fun isAtLeastAndroid12(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // handle real rollout build (android 12 SDK 31)
            return true
        }
        // Preview detection only counts from API R upward, so an older build with a later codename
        // still returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            && compareCodename("S", Build.VERSION.CODENAME)
        ) {
            // handle preview build (android 12 preview)
            return true
        }
        return false
    }

    /**
     * Use this method to check, if the app runs on API 33 or newer.
     *
     * @return 'true' if the runtime is at least android 13
     */
    fun isAtLeastAndroid13(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // handle real rollout build (android 13 SDK 33)
            return true
        }
        // Here the floor is S_V2, one level below the Android 13 release level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2
            && compareCodename("Tiramisu", Build.VERSION.CODENAME)
        ) {
            // handle preview build (android 13 preview)
            return true
        }
        return false
    }
}
