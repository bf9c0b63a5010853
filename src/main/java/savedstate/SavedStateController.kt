/*
 * One class serves several roles: kind records which constructor ran, and owner and registry hold
 * differently typed values for each role. The RegistryOwner role attaches a registry object to the
 * owner's lifecycle, restores it from a Bundle before STARTED, and writes every provider's saved
 * state into an outgoing Bundle. The queue role keeps pending actions behind a lock on owner, with
 * attached marking a drain in progress. Other roles report whether a pointer id is pressed,
 * classify selection crossing and build events. Most methods cast registry or owner to their
 * role's type, so calling one on the wrong kind throws ClassCastException.
 */
package savedstate

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.w_2
import androidx.lifecycle.o_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.g3_2
import input.ChangeMap
import java.util.ArrayDeque
import java.util.ArrayList
import linkedmap.IterableMap
import linkedmap.MapIterator
import observers.RegistryObserver
import pointer.PointerChange
import pointer.PointerId
import selection.CrossStatus
import selection.SelectionState
import stateregistry.RegistryOwner
import stateregistry.RestartObserver
import stateregistry.StateProvider

class SavedStateController {

    /**
     * owner is a fresh object that can serve as the lock in addPendingAction and
     * drainPendingActions; registry starts null, so the queue is created on first add.
     */
    constructor() {
        kind = 0
        owner = Any()
    }

    constructor(attached: Boolean, uri: Uri) {
        kind = 1
        owner = uri
        registry = ""
        this.attached = attached
    }

    constructor(changes: ChangeMap, event: c3_2) {
        kind = 3
        owner = changes
        registry = event
    }

    /**
     * Only this constructor stores a RegistryOwner, which attachToLifecycle, performRestore2 and
     * performSave require.
     */
    constructor(owner: RegistryOwner) {
        kind = 4
        this.owner = owner
        registry = w_2()
    }

    /**
     * In this role attached records whether this is the start handle, and toString prints it.
     */
    constructor(isStartHandle: Boolean, selection: SelectionState, info: androidx.recyclerview.widget.n_2) {
        kind = 2
        attached = isStartHandle
        owner = selection
        registry = info
    }

    fun isHighlightedAt(pointerId: Long): Boolean {
        val list = (registry as c3_2).b as ArrayList<*>
        val size = list.size
        var index = 0
        var found: Any?
        while (true) {
            if (index >= size) {
                found = null
                break
            }
            found = list[index]
            if (PointerId.areEqual((found as PointerChange).id, pointerId)) {
                break
            }
            index++
        }
        val change = found as PointerChange?
        return if (change != null) change.pressed else false
    }

    fun getCrossedState(): CrossStatus {
        val info = registry as androidx.recyclerview.widget.n_2
        val start = info.b
        val end = info.c
        // Example: start 3 and end 7 give NOT_CROSSED, start 7 and end 3 give CROSSED, and equal
        // values give COLLAPSED.
        return if (start < end) CrossStatus.NOT_CROSSED else if (start > end) CrossStatus.CROSSED else CrossStatus.COLLAPSED
    }


    @JvmField val kind: Int
    @JvmField val owner: Any
    @JvmField var registry: Any? = null
    /**
     * Meaning depends on kind: the start-handle flag, the registry-attached flag, or the
     * drain-in-progress flag in the queue role.
     */
    @JvmField var attached: Boolean = false

    fun attachToLifecycle() {
        val owner = owner as RegistryOwner
        val lifecycle = owner.h()
        // Allowed only while the lifecycle state is still INITIALIZED; any later call throws.
        if (lifecycle.c != o_2.INITIALIZED) {
            throw IllegalStateException("Restarter must be created only during owner's initialization stage")
        } else {
            // The RestartObserver is added before the registry check, so it stays registered even
            // when the next check throws.
            lifecycle.a(RestartObserver(0, owner))
            val stateRegistry = registry as w_2
            if (stateRegistry.c) {
                throw IllegalStateException("SavedStateRegistry was already attached.")
            } else {
                lifecycle.a(RegistryObserver(2, stateRegistry))
                // Setting this flag makes any later attach on the same registry throw.
                stateRegistry.c = true
                attached = true
            }
        }
    }

    fun performRestore2(bundle: Bundle?) {
        // Attaches lazily; attachToLifecycle itself throws if the lifecycle has left INITIALIZED.
        if (!attached) {
            attachToLifecycle()
        }
        val lifecycle = (owner as RegistryOwner).h()
        // Restore must come before STARTED: any state at or after STARTED in enum order throws.
        if (lifecycle.c.compareTo(o_2.STARTED) >= 0) {
            var message = "performRestore cannot be called when owner is ";
            message += lifecycle.c;
            throw IllegalStateException(message.toString());
        } else {
            val stateRegistry = registry as w_2
            if (!stateRegistry.c) {
                throw IllegalStateException("You must call performAttach() before calling performRestore(Bundle).")
            } else if (stateRegistry.d) {
                throw IllegalStateException("SavedStateRegistry was already restored.")
            } else {
                // Only the sub-bundle under the registry key is kept, and a null bundle stores
                // null; setting flag d afterwards makes a second restore throw.
                stateRegistry.a = if (bundle != null) bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key") else null

                stateRegistry.d = true
            }
        }
    }

    fun performSave(outBundle: Bundle) {
        val stateRegistry = registry as w_2
        val bundle = Bundle()
        // Previously restored entries are copied first; because providers are written afterwards,
        // a provider key equal to a restored key overwrites that entry.
        val restoredState = stateRegistry.a as Bundle?
        if (restoredState != null) {
            bundle.putAll(restoredState)
        }

        val providers = stateRegistry.f as IterableMap
        val iterator = MapIterator(providers)
        // The iterator is entered in the map's iterators table with the value false before
        // iteration starts.
        providers.iterators.put(iterator, false)

        while(iterator.hasNext()) {
            val entry = iterator.next() as MutableMap.MutableEntry<*, *>
            bundle.putBundle(entry.key as String?, (entry.value as StateProvider).saveState())
        }

        // An empty result writes nothing, so outBundle gains no key.
        if (!bundle.isEmpty()) {
            outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle)
        }
    }

    // 큐가 없으면 생성 -> 큐에 삽입
    fun addPendingAction(action: PendingAction) {
        // This lock on owner is the same lock drainPendingActions takes around every queue access.
        synchronized(owner) {
            if (registry == null) {
                registry = ArrayDeque<PendingAction>()
            }
            @Suppress("UNCHECKED_CAST")
            (registry as ArrayDeque<PendingAction>).add(action)
        }
    }

    fun drainPendingActions(task: TaskHandle) {
        synchronized(owner) {
            // 큐가 없거나 이미 작업 중이면 무시 (여기서 attached는 처리 중 여부)
            if (registry == null || attached) {
                return
            }
            // Set under the lock, so a concurrent drain call sees it and returns immediately.
            attached = true
        }

        // 큐가 빌 때까지 반복
        while (true) {

            // Action(콜백) 추출: 원자적 연산으로 안전하게 꺼냄
            val action = synchronized(owner) {
                val next = (registry as ArrayDeque<*>).poll() as PendingAction?
                if (next == null) {
                    // The flag is cleared in the same locked block that finds the queue empty, so
                    // an action added afterwards is left for the next drain call.
                    attached = false
                    return
                }
                next
            }

            // Actions run outside the lock, so an action may enqueue further actions, and this
            // loop picks them up before it exits.
            action.onComplete(task)
        }
    }

    fun createLongEvent(value: Long, name: String): g3_2 {
        // The last g3_2 argument differs by value type: 0 for Long, 3 for String and 1 for
        // Boolean.
        return g3_2(this, name, value, 0)
    }

    fun createStringEvent(name: String, value: String): g3_2 {
        return g3_2(this, name, value, 3)
    }

    fun createBooleanEvent(name: String, value: Boolean): g3_2 {
        return g3_2(this, name, value, 1)
    }

    override fun toString(): String {
        when (kind) {
            2 -> {
                val info = registry as androidx.recyclerview.widget.n_2
                // Only the selection role has its own text; every other kind falls back to
                // Object.toString.
                return "SingleSelectionLayout(isStartHandle=${attached}, crossed=" + getCrossedState() + ", info=\n\t" + info + ")"
            }
        }
        return super.toString()
    }
}
