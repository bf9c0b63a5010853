package providers

import com.google.firebase.inject.Provider

/**
 * Firebase components' OptionalProvider, with what the merged task touches: [provided] (the supplied provider,
 * [NOT_PROVIDED] until then) and the [pendingCallback] waiting for it. Library internals that no job of the app runs.
 */
class ValueProvider<T> {
    fun interface Callback<T> {
        fun onProvided(provider: Provider<T>)
    }

    @JvmField var provided: Provider<T>? = null
    @JvmField var pendingCallback: Callback<T>? = null

    companion object {
        @JvmField val NOT_PROVIDED: Provider<Any?>? = null
    }
}
