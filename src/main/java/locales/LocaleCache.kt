/** `LocaleCache.cache`: the last platform locale list and the set made from it, under one lock. */
package locales

class LocaleCache {
    val lock = Any()
    var key: Any? = null
    var value: Any? = null

    companion object {
        @JvmField val cache = LocaleCache()
    }
}
