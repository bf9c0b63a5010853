/** `ConnectionHolder`: the modifier `Modifier.nestedScroll(connection, dispatcher)` remembers: the connection, and the dispatcher that points back at it. */
package pointer

import androidx.compose.ui.Modifier
import app.puzzle.GridTouchHandler

class ConnectionHolder : Modifier.Element {
    var connection: GridTouchHandler? = null
    var dispatcher: ScrollDispatcher? = null
}
