/** The tests' and the start's shared means of waiting for a screen and acting on its Compose nodes. */
@file:JvmName("Screens")

package start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Polls on the wall clock while requests run on other threads and post back; [tick] also moves the main looper's clock. */
@JvmOverloads
fun await(tick: Duration = Duration.ZERO, done: () -> Boolean) {
    for (i in 0 until 1000) {
        if (done()) break
        shadowOf(Looper.getMainLooper()).idleFor(tick)
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(done())
}

/** Every semantics node of the Compose views under the view, laid out as the next frame would (tests draw no frames). */
fun nodes(view: View): List<SemanticsNode> = when (view) {
    is ViewRootForTest -> view.measureAndLayoutForTest().let { _ -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { l -> l.flatMap { it.children }.ifEmpty { null } }.flatten().toList() }
    is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
    else -> emptyList()
}

/** Clicks the nearest clickable node around the text, as the user's tap on it does. */
fun tap(screen: Activity, text: String) = tap(screen.window.decorView, text)

/** The same in a window of its own (a dialog's, a sheet's); an icon's description counts as its text. */
fun tap(root: View, text: String) {
    val all = nodes(root)
    val node = all.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } || text in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        ?: error("no '$text' among " + all.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() })
    generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
}
