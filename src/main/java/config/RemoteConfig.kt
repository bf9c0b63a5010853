/**
 * `RemoteConfig`: the remote configuration the OTP screen reads (Firebase Remote Config's getString), which
 * no server here serves: each key reads as its default, "{}" (no value) unless one was set.
 */
package config

class RemoteConfig(private val values: Map<String, String> = emptyMap()) {
    fun getString(key: String): String = values[key] ?: "{}"
}
