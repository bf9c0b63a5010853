/**
 * The import screen's link to the partner app's migration service: the service's Messenger, the Messenger its
 * replies come back to, the bound flag, the connection, the activity and the error bridge. The screen and the
 * reply handler name the fields one way, the service connection another; both names reach the same field.
 */
package remoteservice

class CallbackHolder {
    @JvmField var service: Any? = null
    @JvmField var replyMessenger: Any? = null
    @JvmField var bound: Boolean = false
    @JvmField var activity: Any? = null
    @JvmField var bridge: Any? = null
    @JvmField var serviceConnection: Any? = null

    var replyTo: Any?
        get() = service
        set(value) { service = value }

    var messenger: Any?
        get() = replyMessenger
        set(value) { replyMessenger = value }

    var isBound: Boolean
        get() = bound
        set(value) { bound = value }

    var context: Any?
        get() = activity
        set(value) { activity = value }

    var handler: Any?
        get() = bridge
        set(value) { bridge = value }
}
