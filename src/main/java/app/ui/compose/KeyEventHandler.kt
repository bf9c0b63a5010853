/*
 * Passes Android key events to two optional handlers as Compose key events; with no handler set,
 * the event is reported as unhandled.
 */
package app.ui.compose

import android.view.KeyEvent
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

class KeyEventHandler : Modifier.Node(), KeyEventListener {
    var preKeyHandler: ((Any?) -> Any?)? = null
    var keyHandler: Lambda<*>? = null

    override fun onPreKeyEvent(event: KeyEvent): Boolean {
        return preKeyHandler?.let { it.invoke(androidx.compose.ui.input.key.KeyEvent(event)) as Boolean } ?: false
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        // keyHandler is stored untyped and cast to a one-argument function before the call.
        return keyHandler?.let { (it as (Any?) -> Any?).invoke(androidx.compose.ui.input.key.KeyEvent(event)) as Boolean } ?: false
    }

}
