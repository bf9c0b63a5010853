package providers

import com.google.firebase.inject.Provider

/**
 * Firebase components' LazySet, with what the merged task touches: the resolved [values] (null until first read)
 * and the [pendingProviders] queued before that. Library internals that no job of the app runs.
 */
class ValueCollection<T> {
    @JvmField var values: MutableSet<Any?>? = null
    @JvmField val pendingProviders: MutableSet<Provider<T>> = LinkedHashSet()
}
