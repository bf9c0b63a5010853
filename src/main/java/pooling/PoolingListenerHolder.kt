/** `PoolingListenerHolder`: poolingcontainer's per-view holder of pooling-container listeners. */
package pooling

class PoolingListenerHolder {
    val listeners = ArrayList<Any>()
}
