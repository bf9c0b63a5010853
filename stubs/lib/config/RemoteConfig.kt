/**
 * STAND-IN for Firebase Remote Config (not served by Maven Central): the remote configuration the OTP screen reads
 * (getString). Its server's side is a JSON object the host writes in the app's files directory
 * (remote_config.json, as servers.properties points the app at its servers; the start writes it from
 * -Dstart.config=FILE): each key's value is a string, or JSON read as its text. A key it lacks, or with no such
 * file, reads as its default, "{}" (no value), unless a value was given here.
 */
package config

import org.json.JSONObject
import java.io.File

class RemoteConfig(private val values: Map<String, String> = emptyMap()) {
    fun getString(key: String): String = values[key] ?: fetched()?.opt(key)?.toString() ?: "{}"

    /** The server side's values: the host's file in the app's files directory (the application's, as Firebase keeps it). */
    private fun fetched(): JSONObject? {
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as android.content.Context
        val file = File(app.filesDir, FILE_NAME)
        return if (file.exists()) JSONObject(file.readText()) else null
    }

    companion object {
        const val FILE_NAME = "remote_config.json"
    }
}
