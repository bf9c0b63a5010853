package app.ui.compose

import android.view.KeyEvent

/** A node that sees the platform's key events: first before its children, then after. */
interface KeyEventListener {
    fun onPreKeyEvent(event: KeyEvent): Boolean

    fun onKeyEvent(event: KeyEvent): Boolean
}
