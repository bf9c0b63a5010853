/*
 * Runs one of many unrelated UI actions, chosen by the integer type, and each action casts target
 * to the class it needs before calling into it. The caller must pair every type with a matching
 * target, or the cast fails. Most branches make a single call, such as finishing an activity or
 * restarting a screen. The larger branches compare semantics nodes with saved snapshots to emit
 * capture and text events, load emoji font metadata and report it to a callback under a lock, and
 * fold queued text-input commands into one keyboard action.
 */
package app.ui.tasks

import android.os.Trace
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.base.BaseActivity
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeViewModel
import com.alnolia.anyauth.android.ui.modules.dynamic.DynamicLinkViewModel
import com.alnolia.anyauth.android.ui.modules.fido.reg.RegActivity
import com.alnolia.anyauth.android.ui.modules.fido.reg.RegViewModel
import com.alnolia.anyauth.android.ui.modules.keydownload.qrcode.QrCodeActivity
import com.alnolia.anyauth.android.ui.modules.menu.MenuViewModel
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity
import com.alnolia.anyauth.android.ui.modules.otp.OTPViewModel
import com.alnolia.anyauth.android.ui.modules.otp.info.OTPInfoActivity
import com.alnolia.anyauth.android.ui.modules.splash.SplashActivity
import com.alnolia.anyauth.android.ui.modules.splash.SplashViewModel
import com.alnolia.anyauth.android.ui.modules.verify.biometric.BiometricActivity
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternActivity
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternViewModel

import action.PendingAction
import auth.AuthType
import biometric.BiometricCallback
import callback.PendingCallback
import capture.CaptureEvent
import capture.CaptureEventType
import capture.ContentCaptureTracker
import common.FontMetadataLoader
import compose.ComposeHostView
import compose.SemanticsAccessibilityDelegate
import compose.SemanticsNodeEntry
import e2.SemanticsNodeSnapshot
import emoji.EmojiMetadata
import files.FileMapper
import host.HostController
import host.RunnableSlot
import io.StreamReader
import keyboard.KeyboardHolder
import metadata.MetadataReader
import semantics.SemanticsKeys
import state.StateUpdater
import textinput.TextInputCommand
import textinput.TextInputSession
import typeface.TypefaceFactory
import evlerix.SnackbarState

import java.io.ByteArrayInputStream

/**
 * Runnable that performs one of several posted UI tasks, chosen by [type], on [target].
 */
class UiTaskRunner(val type: Int, val target: Any?) : Runnable {

    /**
     * The when checks type from top to bottom. Values 0 to 28 each have a branch, and any other
     * value, negative or above 28, reaches the final branch, which treats target as a
     * LockPatternViewModel. A return inside a branch leaves run at once.
     */
    override fun run() {
        when (type) {
            0 -> {
                // Asks the input method service, looked up by its string name on the view's own
                // context, to show the soft keyboard for this view with no flags.
                val view = target as View
                (view.context.getSystemService("input_method") as InputMethodManager).showSoftInput(view, 0)
            }
            // Whatever navigator.get() returns is cast to BaseActivity before exitScreen, so the
            // navigator must hold a BaseActivity when this runs.
            1 -> ((target as CustomerCodeViewModel).navigator.get() as BaseActivity).exitScreen()
            2 -> {
                // b and f are read once at the start. The second test reads c after the first
                // branch may have set it, so when a and b are both 0, one run passes ON_PAUSE and
                // then ON_STOP to d, in that order.
                val owner = target as androidx.lifecycle.i0_2
                val resumed = owner.b
                val registry = owner.f
                if (resumed == 0) {
                    owner.c = true
                    registry.d(androidx.lifecycle.n_2.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.d(androidx.lifecycle.n_2.ON_STOP)
                    owner.d = true
                }
            }
            3 -> {
                val slot = target as RunnableSlot
                // The slot is emptied only after its runnable returns, so each posting runs the
                // stored runnable at most once, and an empty slot makes this branch do nothing.
                val runnable = slot.runnable
                if (runnable != null) {
                    runnable.run()
                    slot.runnable = null
                }
            }
            4 -> HostController.dispatchPending(target as HostController)
            5 -> ((target as DynamicLinkViewModel).navigator.get() as BaseActivity).exitScreen()
            // The value returned by read is not used.
            6 -> StreamReader.read(target as ByteArrayInputStream)
            7 -> {
                val drawable = target as com.airbnb.lottie.w_2
                val lock = drawable.Y
                val layer = drawable.o
                // Nothing happens when o is null; otherwise the progress taken from b.a() is set
                // on o while Y is held.
                if (layer != null) {
                    try {
                        // acquire sits outside the inner try, so release runs only after acquire
                        // has returned; an interrupt while waiting skips both the update and the
                        // release.
                        lock.acquire()
                        try {
                            layer.setProgress(drawable.b.a())
                        } finally {
                            lock.release()
                        }
                    } catch (e: InterruptedException) {
                        // Restores the interrupt status that catching InterruptedException
                        // cleared, so code further up this thread can still see it.
                        Thread.currentThread().interrupt()
                    }
                }
            }
            8 -> (target as com.airbnb.lottie.d0_2).c()
            9 -> (target as RegActivity).finish()
            10 -> ((target as RegViewModel).navigator.get() as android.app.Activity).finish()
            11 -> (target as PendingAction).invoke()
            12 -> {
                val view = target as ComposeHostView
                // hoverExitReceived is cleared before the checks, so it stays false even when a
                // check below throws.
                view.hoverExitReceived = false
                val event = view.previousMotionEvent!!
                // Action 10 is MotionEvent.ACTION_HOVER_EXIT. A null saved event fails at the !!,
                // and any other saved action throws, so only a pending hover exit is sent again.
                if (event.actionMasked != 10) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                view.sendMotionEvent(event)
            }
            13 -> {
                val delegate = target as SemanticsAccessibilityDelegate
                // Each trace section is closed in a finally, so begin and end stay paired even
                // when measuring or checking throws; layout runs first, so the semantics check
                // sees measured nodes.
                Trace.beginSection("measureAndLayout")
                try {
                    delegate.view.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    delegate.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                // Reset only after both steps return normally.
                delegate.checkingForSemanticsChanges = false
            }
            14 -> {
                val tracker = target as ContentCaptureTracker
                // Does nothing while capture is off. Otherwise it makes three passes over hash
                // maps keyed by node id: ids saved last time but now gone become disappear events,
                // current nodes report their first TEXT value when new or changed, and the saved
                // map is rebuilt from the current nodes. The first two passes must read
                // previousNodes before it is cleared.
                if (tracker.isCaptureEnabled()) {
                    val view = tracker.view
                    view.measureAndLayout(true)
                    val previousNodes = tracker.previousNodes
                    val previousKeys = previousNodes.keys
                    val previousMetadata = previousNodes.metadata
                    // Each metadata word holds 8 slot bytes; a byte below 0x80 marks an occupied slot.
                    // -0x7f7f7f7f7f7f7f80L is 0x8080808080808080.
                    val lastPreviousGroup = previousMetadata.size - 2
                    // The last metadata word is never scanned. With fewer than two words there is
                    // nothing to visit, and the pass is skipped.
                    if (lastPreviousGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = previousMetadata[group]
                            // In each byte the expression keeps the top bit only when that bit is
                            // set and the lowest bit is clear. A result equal to the full mask
                            // means all eight bytes match this pattern, so none is occupied and
                            // the group is skipped.
                            if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // For a group below the last, group minus last is negative, its
                                // inverse is non-negative and the shift gives 0, so 8 slots are
                                // read. At the last group the inverse of 0 is -1, the shift gives
                                // 1, and only 7 slots are read.
                                val slotCount = 8 - ((group - lastPreviousGroup).inv() ushr 31)
                                for (offset in 0 until slotCount) {
                                    // Tests the low byte; the shift at the end of each turn moves
                                    // the next slot's byte into that position.
                                    if ((word and 0xffL) < 128L) {
                                        // The slot index is group times 8 plus offset; for
                                        // example, group 2 and offset 5 read key 21.
                                        val id = previousKeys[(group shl 3) + offset]
                                        // An id saved last time but missing from the current nodes
                                        // is queued as VIEW_DISAPPEAR with the tracker's
                                        // eventTimestamp, and Unit is then offered on
                                        // eventChannel.
                                        if (!tracker.currentSemanticsNodes().contains(id)) {
                                            tracker.pendingEvents.add(
                                                CaptureEvent(id, tracker.eventTimestamp, CaptureEventType.VIEW_DISAPPEAR, null)
                                            )
                                            tracker.eventChannel.offer(Unit)
                                        }
                                    }
                                    word = word shr 8
                                }
                                // Only the last group reads fewer than 8 slots, so this ends the
                                // scan after that group.
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            // Also ends the scan when the all-free test skipped the last group,
                            // because the 7-slot break is then never reached.
                            if (group == lastPreviousGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // Runs between the disappear pass and the text pass. It compares the current
                    // root with previousRoot while previousRoot still holds the last run's
                    // snapshot, which is replaced only at the end.
                    tracker.sendStructureChangeEvents(view.semanticsOwner.rootNode(), tracker.previousRoot)
                    val currentNodes = tracker.currentSemanticsNodes()
                    val currentKeys = currentNodes.keys
                    val currentMetadata = currentNodes.metadata
                    val lastCurrentGroup = currentMetadata.size - 2
                    if (lastCurrentGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = currentMetadata[group]
                            if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val slotCount = 8 - ((group - lastCurrentGroup).inv() ushr 31)
                                for (offset in 0 until slotCount) {
                                    if ((word and 0xffL) < 128L) {
                                        val id = currentKeys[(group shl 3) + offset]
                                        // previous is null for a node that had no snapshot last
                                        // time, and that picks the branch that reports its text
                                        // without comparing.
                                        val previous = previousNodes.get(id)
                                        val entry = currentNodes.get(id)
                                        val node = entry?.node
                                            ?: throw NoSuchElementException("no value for specified key")
                                        val config = node.unmergedConfig
                                        val nodeId = node.id
                                        val props = config.props
                                        // Both branches walk the node's own unmerged property map
                                        // with the same group scan, and only the TEXT key leads to
                                        // a report.
                                        if (previous == null) {
                                            val propKeys = props.keys
                                            val propMetadata = props.metadata
                                            val lastPropGroup = propMetadata.size - 2
                                            if (lastPropGroup >= 0) {
                                                var propGroup = 0
                                                while (true) {
                                                    var propWord = propMetadata[propGroup]
                                                    if ((propWord.inv() shl 7 and propWord and -0x7f7f7f7f7f7f7f80L)
                                                        != -0x7f7f7f7f7f7f7f80L
                                                    ) {
                                                        val propSlotCount = 8 - ((propGroup - lastPropGroup).inv() ushr 31)
                                                        for (propOffset in 0 until propSlotCount) {
                                                            if ((propWord and 0xffL) < 128L) {
                                                                val key = propKeys[(propGroup shl 3) + propOffset]
                                                                val textKey = SemanticsKeys.TEXT
                                                                if (key == textKey) {
                                                                    // Only the first element of the TEXT list is
                                                                    // reported. When the list is null or empty, toString
                                                                    // on null sends the string null.
                                                                    val texts = props.get(textKey) as List<*>?
                                                                    tracker.notifyTextChanged(
                                                                        nodeId,
                                                                        (if (texts != null) texts.firstOrNull() else null).toString()
                                                                    )
                                                                }
                                                            }
                                                            propWord = propWord shr 8
                                                        }
                                                        if (propSlotCount != 8) {
                                                            break
                                                        }
                                                    }
                                                    if (propGroup == lastPropGroup) {
                                                        break
                                                    }
                                                    propGroup++
                                                }
                                            }
                                        } else {
                                            val propKeys = props.keys
                                            val propMetadata = props.metadata
                                            val lastPropGroup = propMetadata.size - 2
                                            if (lastPropGroup >= 0) {
                                                var propGroup = 0
                                                while (true) {
                                                    var propWord = propMetadata[propGroup]
                                                    if ((propWord.inv() shl 7 and propWord and -0x7f7f7f7f7f7f7f80L)
                                                        != -0x7f7f7f7f7f7f7f80L
                                                    ) {
                                                        val propSlotCount = 8 - ((propGroup - lastPropGroup).inv() ushr 31)
                                                        for (propOffset in 0 until propSlotCount) {
                                                            if ((propWord and 0xffL) < 128L) {
                                                                val key = propKeys[(propGroup shl 3) + propOffset]
                                                                val textKey = SemanticsKeys.TEXT
                                                                if (key == textKey) {
                                                                    // The old first text is read from the saved
                                                                    // snapshot's config in the same way the new one is
                                                                    // read from the current config.
                                                                    val oldTexts = previous.config.props.get(textKey) as List<*>?
                                                                    val oldText = if (oldTexts != null) oldTexts.firstOrNull() else null
                                                                    val newTexts = props.get(textKey) as List<*>?
                                                                    val newText = if (newTexts != null) {
                                                                        newTexts.firstOrNull()
                                                                    } else {
                                                                        null
                                                                    }
                                                                    // The comparison uses equals, so equal first texts
                                                                    // in different list objects report nothing, and a
                                                                    // first text that stays null also reports nothing.
                                                                    if (oldText != newText) {
                                                                        tracker.notifyTextChanged(nodeId, newText.toString())
                                                                    }
                                                                }
                                                            }
                                                            propWord = propWord shr 8
                                                        }
                                                        if (propSlotCount != 8) {
                                                            break
                                                        }
                                                    }
                                                    if (propGroup == lastPropGroup) {
                                                        break
                                                    }
                                                    propGroup++
                                                }
                                            }
                                        }
                                    }
                                    word = word shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastCurrentGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // The saved map is rebuilt only after both comparison passes have read the old
                    // snapshots.
                    previousNodes.clear()
                    val latestNodes = tracker.currentSemanticsNodes()
                    val latestKeys = latestNodes.keys
                    val latestValues = latestNodes.values
                    val latestMetadata = latestNodes.metadata
                    val lastLatestGroup = latestMetadata.size - 2
                    if (lastLatestGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = latestMetadata[group]
                            if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val slotCount = 8 - ((group - lastLatestGroup).inv() ushr 31)
                                for (offset in 0 until slotCount) {
                                    if ((word and 0xffL) < 128L) {
                                        val index = (group shl 3) + offset
                                        val id = latestKeys[index]
                                        // keys and values are parallel arrays, so the same slot
                                        // index gives both the id and its entry.
                                        val entry = latestValues[index] as SemanticsNodeEntry
                                        // Each snapshot is built from the node together with the
                                        // current node map.
                                        previousNodes.set(id, SemanticsNodeSnapshot(entry.node, tracker.currentSemanticsNodes()))
                                    }
                                    word = word shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastLatestGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // Saved last, so the next run's structure comparison starts from this tree.
                    tracker.previousRoot = SemanticsNodeSnapshot(view.semanticsOwner.rootNode(), tracker.currentSemanticsNodes())
                    // Reset only on the capture-enabled path; when capture is off, the flag is
                    // left as it was.
                    tracker.checkingForChanges = false
                }
            }
            15 -> (target as PendingCallback).invoke()
            16 -> (target as PendingCallback).invoke()
            17 -> (target as QrCodeActivity).scanController.startScan()
            18 -> {
                val loader = target as FontMetadataLoader
                // Checks under the lock whether a callback is set; with none, run returns before
                // any font work.
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }
                try {
                    // Font retrieval and metadata parsing happen outside the lock, so the callback
                    // is read again under the lock before each notification and may be null by
                    // then.
                    val font = loader.retrieveFontInfo()
                    val resultCode = font.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.lock) {}
                    }
                    // Any non-zero code throws, and the catch below turns that into onFailed.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    val metadata = try {
                        // The two trace sections are nested, and each is closed by its own
                        // finally, so they end in reverse order even when creating the typeface or
                        // the metadata throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceFactory.IMPL.createFromFonts(loader.context, arrayOf(font), 0)
                        val buffer = FileMapper.mapReadOnly(loader.context, font.uri)
                        // A null typeface or mapped buffer becomes an exception, so it is reported
                        // through the failure path.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    synchronized(loader.lock) {
                        loader.callback?.onLoaded(metadata)
                    }
                    // cleanUp runs after the callback on both the success path and the failure
                    // path.
                    loader.cleanUp()
                } catch (e: Throwable) {
                    synchronized(loader.lock) {
                        loader.callback?.onFailed(e)
                    }
                    loader.cleanUp()
                }
            }
            19 -> {
                val viewModel = target as MenuViewModel
                val manager = viewModel.manager
                // A pending request restarts the screen; otherwise a snackbar with the reset_fail
                // string is posted.
                if (manager.hasPendingRequest()) {
                    (viewModel.navigator.get() as BaseActivity).restartScreen()
                } else {
                    val message = manager.getString(R.string.reset_fail)
                    viewModel.snackbar.post(SnackbarState(message, null, null, 1))
                }
            }
            20 -> {
                // Play's completeUpdate (the library's own; the copy R8 inlined here reached its
                // private service connection): installs the downloaded update and restarts the app.
                (target as OTPActivity).appUpdateManager.completeUpdate()
            }
            21 -> ((target as OTPViewModel).navigator.get() as BaseActivity).restartScreen()
            22 -> StateUpdater.update(target as StateUpdater)
            23 -> (target as OTPInfoActivity).finish()
            24 -> {
                // Passes the activity's current intent to its launcher.
                val activity = target as SplashActivity
                activity.launcher.handleIntent(activity.intent)
            }
            25 -> (target as SplashViewModel).manager.initialize()
            26 -> {
                val session = target as TextInputSession
                // The stored runnable is cleared first, so the session no longer refers to this
                // run while the queued commands are handled.
                session.scheduledRunnable = null
                val view = session.view
                val focused = view.isFocused
                val commands = session.commands
                // When this view lacks focus and another focused view in the window is a text
                // editor, the queued commands are discarded without being applied.
                if (!focused) {
                    val focusedView = view.rootView.findFocus()
                    if (focusedView != null && focusedView.onCheckIsTextEditor()) {
                        commands.clear()
                        return
                    }
                }
                val items = commands.content
                val size = commands.size
                var startInput: Boolean? = null
                var showKeyboard: Boolean? = null
                // Folds the queue into two nullable flags, where later commands override earlier
                // ones: ordinal 0 sets both flags to true, ordinal 1 sets both to false, and
                // ordinals 2 and 3 change only showKeyboard.
                for (index in 0 until size) {
                    val command = items[index] as TextInputCommand
                    when (command.ordinal) {
                        0 -> {
                            startInput = true
                            showKeyboard = startInput
                        }
                        1 -> {
                            startInput = false
                            showKeyboard = startInput
                        }
                        // A show or hide request is ignored once a stop has been folded in; for
                        // example, ordinal 1 followed by ShowKeyboard leaves showKeyboard false.
                        2, 3 -> if (startInput != false) {
                            showKeyboard = command == TextInputCommand.ShowKeyboard
                        }
                    }
                }
                commands.clear()
                val inputState = session.inputState
                // When starting, input is restarted before the keyboard is shown or hidden; when
                // stopping, it is restarted after the keyboard is hidden. A null flag means no
                // command of that kind was queued.
                if (startInput == true) {
                    ((inputState.inputMethodManager as Lazy<*>).value as InputMethodManager)
                        .restartInput(inputState.view as View)
                }
                if (showKeyboard != null) {
                    if (showKeyboard) {
                        ((inputState.keyboardHolder as KeyboardHolder).controller as KeyboardToggle).show()
                    } else {
                        ((inputState.keyboardHolder as KeyboardHolder).controller as KeyboardToggle).hide()
                    }
                }
                if (startInput == false) {
                    ((inputState.inputMethodManager as Lazy<*>).value as InputMethodManager)
                        .restartInput(inputState.view as View)
                }
            }
            27 -> (target as BiometricActivity).finish()
            28 -> {
                val activity = (target as BiometricCallback).activity
                // Falls back to PIN only when a prompt exists and the user is not yet
                // authenticated. It then stores PIN as both the current and the last auth type and
                // calls setResult before finish, so the result goes out with it; otherwise the
                // activity just finishes.
                if (activity.biometricPrompt != null && !activity.isAuthenticated) {
                    val viewModel = activity.authViewModel
                    val authType = AuthType.AUTH_TYPE_PIN
                    val manager = viewModel.manager
                    manager.setAuthType(authType)
                    manager.setLastAuthType(authType)
                    activity.setResult(3)
                    activity.finish()
                } else {
                    activity.finish()
                }
            }
            else -> ((target as LockPatternViewModel).navigator.get() as LockPatternActivity).finishWithResult(3)
        }
    }
}
