/*
 * Serves two unrelated roles, chosen by constructor, through shared fields whose runtime types
 * differ. The first constructor prepares a profile install with an executor, a result callback and
 * SDK-dependent profile bytes. The second sets up fling handling with scroll logic, a fling
 * target, an event channel in profileFile and a velocity tracker. Methods cast fields back to the
 * type they need, so dispatchResult needs the first kind and the scroll methods the second. During
 * a fling, flingAnimation drains queued scroll events, feeds their offsets to per-axis velocity
 * trackers, runs the drag steps through runDrag and then launches the fling with a measured or
 * estimated velocity.
 */
package app.profile

import android.content.res.AssetManager
import android.os.Build

import animation.AnimationStates

import channels.ChannelFactory
import channels.EventChannel

import com.google.android.gms.internal.measurement.c3_2

import coroutines.CoroutineBuilders
import coroutines.ScopedCoroutine

import editor.EditProjectViewModel

import gestures.AwaitScrollEventBlock
import gestures.ChannelDrainBlock
import gestures.FlingLaunchBlock
import gestures.FlingStepBlock
import gestures.FlingTarget
import gestures.ScrollAxis
import gestures.ScrollBlockRunner
import gestures.ScrollDeltas
import gestures.ScrollEvent
import gestures.ScrollLogic
import gestures.ScrollableNode
import gestures.ScrollingScope

import iteration.SequenceBuilders

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.Executor

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.t_2
import kotlin.jvm.internal.w_2

import runtime.ChannelReader

import tasks.DispatchRunnable

import tracking.AxisVelocityTracker

class ProfileInstallTask {
    @JvmField val profileBytes: Serializable?
    @JvmField var profilePath: Any? = null
    /**
     * True only while runDrag is running its block: it is set before the block starts and cleared
     * once the block returns.
     */
    @JvmField var installing = false
    @JvmField val scope: Any
    @JvmField val callback: Any
    @JvmField var state: Any? = null
    @JvmField val profileFile: Any?
    @JvmField var velocityTracker: Any? = null

    constructor(
        assets: AssetManager,
        executor: Executor,
        callback: ProfileResultCallback,
        profilePath: String?,
        profileFile: File?
    ) {
        this.installing = false
        this.scope = executor
        this.callback = callback
        this.profilePath = profilePath

        this.profileFile = profileFile

        // SDK 31 and later use the SDK 31 bytes, 28 through 30 use the SDK 28 bytes, and anything
        // older leaves profileBytes null. For example, SDK 29 picks SDK_28_BYTES and SDK 27 gets
        // null.
        val profileBytes =
            if (Build.VERSION.SDK_INT >= 31) {
                ProfileConstants.SDK_31_BYTES
            } else {
                when (Build.VERSION.SDK_INT) {
                    28, 29, 30 -> ProfileConstants.SDK_28_BYTES
                    else -> null
                }
            }

        this.profileBytes = profileBytes
    }

    constructor(
        scrollLogic: ScrollLogic,
        callback: ProfileInstallCallback,
        flingTarget: FlingTarget,
        viewModel: EditProjectViewModel
    ) {
        // Here scope holds the scroll logic and profileBytes holds the fling target;
        // flingAnimation and convertDistance cast them back to those types.
        scope = scrollLogic
        this.callback = callback
        profileBytes = flingTarget

        this.state = viewModel

        // profileFile becomes the channel that firstVelocity drains for queued scroll events.
        profileFile = ChannelFactory.create(Int.MAX_VALUE, 6, null)
        velocityTracker = c3_2(23)
    }

    @Throws(IOException::class)
    fun openAssetStream(manager: AssetManager, fileName: String): FileInputStream? {
        var stream: FileInputStream?
        try {
            stream = manager.openFd(fileName).createInputStream()
        } catch (e: FileNotFoundException) {
            val message = e.message
            // Only a FileNotFoundException whose message mentions compressed is reported to the
            // callback as a diagnostic. Any other not-found error returns null without a report,
            // while other IOExceptions from openFd propagate to the caller.
            if (message != null && message.contains("compressed")) {
                (callback as ProfileResultCallback).onDiagnosticCompressed()
            }
            stream = null
        }
        return stream
    }

    fun dispatchResult(code: Int, data: Serializable?) {
        // The result is delivered on the executor given to the first constructor, not on the
        // calling thread.
        val task = DispatchRunnable(this, code, data, 3)
        (scope as Executor).execute(task)
    }

    fun trackVelocity(event: ScrollEvent) {
        // Requires velocityTracker, which only the second constructor sets. The high 32 bits of
        // the offset go to tracker b and the low 32 bits to tracker c, both stamped with the event
        // time.
        val time = event.timeMillis
        val tracker = velocityTracker as c3_2
        val offset = event.offset
        // x and y are packed as float bits in the high and low halves of the offset
        val intBitsToFloat = java.lang.Float.intBitsToFloat((offset shr 32).toInt())
        (tracker.b as AxisVelocityTracker).addDataPoint(intBitsToFloat, time)
        val intBitsToFloat1 = java.lang.Float.intBitsToFloat((offset and 0xFFFFFFFFL).toInt())
        (tracker.c as AxisVelocityTracker).addDataPoint(intBitsToFloat1, time)
    }

    suspend fun runDrag(logic: ScrollLogic, block: FlingStepBlock) {
        // Whatever the lambda returns becomes the result. If the scoped run is still suspended,
        // runDrag suspends until the caller is resumed, so installing stays true for the whole
        // drag.
        installing = true

        val runner = ScrollBlockRunner(logic, block, null)

        // Runs the block in a scope coroutine bound to the caller's continuation
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            val scoped = ScopedCoroutine(continuation, continuation.context)
            com.google.android.play.core.appupdate.b_2.X(scoped, scoped, runner)
        }

        installing = false
    }

    companion object {
        @JvmStatic
        fun convertDistance(task: ProfileInstallTask, scrollingScope: ScrollingScope, f: Float): Float {
            // Reverses the input for the axis, dispatches it as an offset through the scrolling
            // scope's logic, then reverses the consumed offset back. The returned float is
            // therefore the consumed part of f in the caller's sign convention.
            val logic = task.scope as ScrollLogic
            val offset = logic.floatToOffset(logic.reverseIfNeeded(f))
            val scopeLogic = scrollingScope.logic
            val consumed = ScrollLogic.dispatchScroll(scopeLogic, scopeLogic.scrollScope, offset, 1)
            val reversed = logic.reverseOffsetIfNeeded(consumed)

            return logic.offsetToFloat(reversed)
        }

        @JvmStatic
        suspend fun flingAnimation(
            task: ProfileInstallTask,
            logic: ScrollLogic,
            event: ScrollEvent,
            factor: Float,
            maxFactor: Float
        ) {
            val eventRef = w_2()
            eventRef.a = event

            // The initial event is tracked before any queued ones, so the trackers receive points
            // in arrival order.
            task.trackVelocity(event)

            // All queued events are merged into one and folded into the starting event, so the
            // drag begins with the full accumulated delta rather than the first event alone.
            val pending = firstVelocity(task.profileFile as EventChannel)

            if (pending != null) {
                task.trackVelocity(pending)
                eventRef.a = (eventRef.a as ScrollEvent).merge(pending)
            }

            val deltaRef = t_2()

            val reversed = logic.reverseOffsetIfNeeded((eventRef.a as ScrollEvent).offset)
            deltaRef.a = logic.offsetToFloat(reversed)

            // A negligible delta ends the call here, with no drag run and no fling launched.
            if (ScrollDeltas.isNegligible(deltaRef.a)) {
                return
            } else {
                val animationRef = w_2()

                val animationState = AnimationStates.create(0F, 0F, 30)
                animationRef.a = animationState

                val step = FlingStepBlock(deltaRef, animationRef, eventRef, factor, task, maxFactor, logic, null)

                // Suspends until the drag steps finish; only afterwards is velocity read from the
                // trackers.
                task.runDrag(logic, step)

                val tracker = task.velocityTracker as c3_2
                val trackedVelocity = com.google.android.play.core.appupdate.b_2.k(
                    (tracker.b as AxisVelocityTracker).calculateVelocity(Float.MAX_VALUE),
                    (tracker.c as AxisVelocityTracker).calculateVelocity(Float.MAX_VALUE)
                )

                val velocity: Long =
                    if (trackedVelocity == 0L) {
                        // Fallback when the trackers give 0L: the delta is divided by 100, capped
                        // at maxFactor, given the axis direction and multiplied by 1000. For
                        // example, a delta of 250 with maxFactor 2 gives min(2.5, 2) = 2, and with
                        // no reversal the result is 2000. That value goes to k as the first
                        // argument for a horizontal axis and as the second otherwise, with 0 in
                        // the other slot.
                        val min = Math.min(Math.abs(deltaRef.a) / 100, maxFactor)
                        val direction = logic.reverseIfNeeded(Math.signum(deltaRef.a))
                        val scaled = direction * min * 1000
                        when {
                            scaled != 0.0F -> {
                                val packed: Long =
                                    if (logic.axis == ScrollAxis.Horizontal) {
                                        com.google.android.play.core.appupdate.b_2.k(scaled, 0.0F)
                                    } else {
                                        com.google.android.play.core.appupdate.b_2.k(0.0F, scaled)
                                    }

                                packed
                            }
                            else -> 0L
                        }
                    } else {
                        trackedVelocity
                    }

                val target = task.profileBytes as FlingTarget
                val node = target.node as ScrollableNode

                val nodeScope = node.host.coroutineScope()
                val launchBlock = FlingLaunchBlock(node, velocity, null)

                // The fling runs in the node host's coroutine scope with the chosen velocity; a
                // zero velocity is still launched.
                CoroutineBuilders.launch(nodeScope, null, null, launchBlock, 3)
            }
        }

        @JvmStatic
        suspend fun awaitFlingStep(
            task: ProfileInstallTask,
            eventRef: w_2,
            deltaRef: t_2,
            logic: ScrollLogic,
            animationRef: w_2,
            timeoutMillis: Long
        ): Boolean {
            // A negative timeout returns false at once without waiting, while zero still goes
            // through withTimeoutOrNull.
            if (timeoutMillis < 0) {
                return false
            }

            val result = CoroutineBuilders.withTimeoutOrNull(timeoutMillis, AwaitScrollEventBlock(task, null))
            // A timeout yields null, which ends the step with false.
            val event = result as ScrollEvent? ?: return false

            val immediate = (eventRef.a as ScrollEvent).immediate
            val offset = event.offset

            // Keeps the previous event's immediate flag while taking the new offset and time.
            eventRef.a = ScrollEvent(offset, event.timeMillis, immediate)

            val reversed = logic.reverseOffsetIfNeeded(offset)
            deltaRef.a = logic.offsetToFloat(reversed)

            // Each accepted event restarts the animation state from zero.
            val animationState = AnimationStates.create(0F, 0F, 30)
            animationRef.a = animationState

            task.trackVelocity(event)

            // Returns false when the new delta is negligible, so a step can end on either a
            // timeout or a tiny movement.
            return !ScrollDeltas.isNegligible(deltaRef.a)
        }

        @JvmStatic
        fun firstVelocity(channel: EventChannel): ScrollEvent? {
            val reader = ChannelReader(12, channel)

            var merged: ScrollEvent? = null

            // Drains whatever the channel holds through the reader and merges left to right.
            // Events A, B and C give A.merge(B).merge(C), and an empty channel returns null.
            val events = SequenceBuilders.iterator(ChannelDrainBlock(reader, null))

            while (events.hasNext()) {
                var next = events.next() as ScrollEvent

                if (merged != null) {
                    next = merged.merge(next)
                }
                merged = next
            }

            return merged
        }
    }
}
