/*
 * MultiTaskHandler implements several callback interfaces in one class, and each override casts
 * target and secondary to the types it needs, so an instance only works for the overrides that
 * match how it was built. a() and f() read, delete or annotate rows in the SQLite events tables.
 * b() reacts to pattern and PIN verification results, push responses and a downloaded image. j()
 * and p() record remote-config fetch outcomes, and c(), e() and g() complete a task source, build
 * a pair from device details, or forward to two listeners. The three constructor values are vals
 * and are the only state the overrides share.
 */
package app.core

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.pin.PinAuthResultHandler
import app.pin.PinFailureTask
import app.pushsetting.ui.PushSettingResultHandler
import bb.K
import je.d
import v1.Y
import auth.display.AuthDisplayTask
import auth.pattern.PatternFailureCallback
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.data.model.network.PushResponse
import com.alnolia.anyauth.android.data.model.network.SendTokenIdResponse
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayActivity
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayViewModel
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListViewModel
import com.alnolia.anyauth.android.ui.modules.otp.info.push.PushSettingViewModel
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternActivity
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternViewModel
import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthActivity
import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import evlerix.DialogState
import evlerix.DialogType
import evlerix.RunnableInvoker
import java.util.Date

// Shared callback object; kind_ selects the behaviour of b() and f().
class MultiTaskHandler(
    val target: Any,
    val kind_: Int,
    val secondary: Any
) : 
    gc.a_2, 
    ne.b_2, 
    hb.d_2, 
    ca.f, 
    ca.a_2, 
    o8.f,
    a9.a_2,
    z8.f
{

    // Loads the events for one transport context and returns them with their stored metadata
    // attached; the list keeps the order in which events were read.
    override fun a(o: Any?): Any? {
        val database = o as SQLiteDatabase
        val eventStore = target as z8.h
        val result = ArrayList<z8.b_2>()
        val transportContext = secondary as r8.i_2

        // When no context id is found, no events are read, so result stays empty.
        val contextId = z8.h.l(database, transportContext)
        if (contextId != null) {
            // The last argument is the LIMIT clause, so at most eventStore.d.b rows are read.
            val cursor = database.query(
                "events",
                arrayOf("_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"),
                "context_id = ?",
                arrayOf(contextId.toString()),
                null,
                null,
                null,
                eventStore.d.b.toString()
            )
            // This method never adds to result itself; it is filled only through the oc.b_2 object
            // that wraps it here.
            z8.h.q(cursor, oc.b_2(eventStore, result, transportContext, 5))
        }

        val groupedMetadata = HashMap<Long, MutableSet<z8.g_2>>()
        // For event ids 4, 7 and 9 this builds "event_id IN (4,7,9)", with commas only between
        // ids.
        val builder = StringBuilder("event_id IN (")
        for (i in 0 until result.size) {
            val event = result[i]
            builder.append(event.a)
            if (i < result.size - 1) {
                builder.append(',')
            }
        }
        builder.append(')')
        
        val metaCursor = database.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            builder.toString(),
            null,
            null,
            null,
            null
        )
        
        // The finally block closes the metadata cursor even if reading a row throws.
        try {
            while (metaCursor.moveToNext()) {
                val eventId = metaCursor.getLong(0)
                // Rows are grouped by event id, and the set for an id is created the first time
                // that id is seen.
                var set = groupedMetadata[eventId]
                if (set == null) {
                    set = HashSet()
                    groupedMetadata[eventId] = set
                }
                set.add(z8.g_2(metaCursor.getString(1), metaCursor.getString(2)))
            }
        } finally {
            metaCursor.close()
        }

        // Rebuild each event that has stored metadata with that metadata attached
        val iterator = result.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            // Events without metadata rows are left unchanged in the list.
            if (!groupedMetadata.containsKey(event.a)) {
                continue
            }
            // A builder is taken from the event's c value, each name/value pair is added, and the
            // rebuilt value replaces the entry in place with the same id and b value.
            val builderEvent = event.c.c()
            val eventId = event.a
            val metadataList = groupedMetadata[eventId]!!
            for (metadata in metadataList) {
                builderEvent.a(metadata.a, metadata.b)
            }
            val modifiedEvent = builderEvent.d()
            iterator.set(z8.b_2(eventId, event.b, modifiedEvent))
        }
        return result
    }

    // The case is chosen by kind_, which means o, target and secondary must have the types that
    // case casts them to; any kind_ other than 2, 4, 8 or 9 falls through to the push-response
    // case.
    override fun b(o: Any?) {
        when (kind_) {
            2 -> {
                val body = o as kg.i0_2
                val viewModel = target as MigrationListViewModel
                val stream = body.byteStream()
                val name = secondary as String
                // The file name is the given name joined with ".png".
                val fileName = h8.PathUtil.appendAndToString(StringBuilder(), name, ".png")
                // The follow-up task is scheduled only when M returns true, and its disposable is
                // kept in viewModel.disposables.
                if (androidx.appcompat.app.a_2.M(stream, viewModel.repository.getChallenge() + "/" + fileName, fileName)) {
                    val disposable = xe.f.a.scheduleDirect(androidx.appcompat.app.i0_2(viewModel, 5, name))
                    viewModel.disposables.add(disposable)
                }
            }
            4 -> {
                val response = o as SendTokenIdResponse
                val viewModel = target as PushSettingViewModel
                response.returnCode
                response.msg
                val returnCode = response.returnCode
                val handler = secondary as PushSettingResultHandler
                // A return code of "0000" reports null to the handler; for any other code, the
                // decrypted field is reported.
                if (returnCode == "0000") {
                    handler.onPushResult(null)
                } else {
                    handler.onPushResult(viewModel.repository.decryptField(returnCode))
                }
            }
            8 -> {
                val verified = o as Boolean
                val viewModel = target as LockPatternViewModel
                // This call on the secondary byte array runs before the result is checked, so it
                // happens on both success and failure.
                v1.c_2.Y(secondary as ByteArray)
                if (verified) {
                    val repository = viewModel.repository
                    // On success, the retry count is reset before the attempt count is
                    // incremented, and then the activity in viewRef is told the pattern was
                    // verified.
                    repository.resetRetryCount()
                    repository.incrementAttemptCount()
                    (viewModel.viewRef.get() as LockPatternActivity).onVerified(null)
                } else {
                    // Loading is switched on before the failure chain is built; the two
                    // PatternFailureCallback instances differ only in their int argument, 1 or 2.
                    viewModel.setLoading(true)
                    val task = com.airbnb.lottie.l_2(3, viewModel)
                    val single: je.g_2<Any> = se.d_2(1, task)
                    val subscribed = single.d(xe.f.a)
                    val observed = te.b_2(subscribed, ah.c_2.h(), 1)
                    val disposable: qe.a_2<Any> = te.b_2(observed, PatternFailureCallback(viewModel, 1), 0)
                        .a(PatternFailureCallback(viewModel, 2), pe.a_2.b)
                    viewModel.disposables.add(disposable)
                }
            }
            9 -> {
                val verified = o as Boolean
                val viewModel = target as PinAuthViewModel
                v1.c_2.Y(secondary as ByteArray)
                if (verified) {
                    val repository = viewModel.repository
                    // This is the PIN counterpart of case 8, but here the attempt count is
                    // incremented before the retry count is reset.
                    repository.incrementAttemptCount()
                    repository.resetRetryCount()
                    viewModel.failureCount.j(0)
                    val activity = viewModel.viewRef.get() as PinAuthActivity
                    // -1 is Activity.RESULT_OK, so the caller receives an OK result before the
                    // activity finishes.
                    activity.setResult(-1)
                    activity.finish()
                } else {
                    // The failure path has the same chain shape as case 8, with PinFailureTask and
                    // PinAuthResultHandler instances in place of the pattern classes.
                    viewModel.setLoading(true)
                    val task = PinFailureTask(viewModel, 0)
                    val single: je.g_2<Any> = se.d_2(1, task)
                    val subscribed = single.d(xe.f.a)
                    val observed = te.b_2(subscribed, ah.c_2.h(), 1)
                    val disposable: qe.a_2<Any> = te.b_2(observed, PinAuthResultHandler(viewModel, 1), 0)
                        .a(PinAuthResultHandler(viewModel, 2), pe.a_2.b)
                    viewModel.disposables.add(disposable)
                }
            }
            else -> {
                val response = o as PushResponse
                val viewModel = target as AuthDisplayViewModel
                response.toString()
                val returnCode = response.returnCode
                // secondary is cast only when returnCode is non-null. For example, returnCode
                // "E01" with secondary "0" shows the warning dialog, while secondary "1" or a null
                // code finishes the auth flow.
                if (returnCode != null && (secondary as String) == "0") {
                    val dialogState = viewModel.dialogState
                    val resources = viewModel.resourceProvider
                    // "0000" shows the success dialog, whose action is AuthDisplayTask(viewModel,
                    // 8); any other code shows a warning that contains the code, with
                    // AuthDisplayTask(viewModel, 1). Both dialogs use the same two button labels.
                    if (returnCode == "0000") {
                        val description = resources.getString(R.string.success_send_otp)
                        val title = resources.getString(R.string.dialog_success)
                        val action = RunnableInvoker(AuthDisplayTask(viewModel, 8), 1)
                        dialogState.k(DialogState(title, description, null, null, action, null, "\ud655\uc778", "\ucde8\uc18c"))
                    } else {
                        val description = resources.getFormattedString(R.string.otp_push_exception, returnCode)
                        val type = DialogType.WARNING
                        val action = RunnableInvoker(AuthDisplayTask(viewModel, 1), 1)
                        dialogState.k(DialogState(null, description, null, type, action, null, "\ud655\uc778", "\ucde8\uc18c"))
                    }
                } else {
                    (viewModel.viewRef.get() as AuthDisplayActivity).finishAuthFlow()
                }
            }
        }
    }

    // With an exception, the source receives it through c; otherwise it receives secondary through
    // d, and secondary is cast only in that case.
    override fun c(e: Exception?) {
        val completionSource = target as ca.g_2
        if (e != null) {
            completionSource.c(e)
        } else {
            completionSource.d(secondary as mb.a_2)
        }
    }

    // type.a picks which device or app detail is paired with the package name held in target.
    override fun e(p1: hb.p_2): Any {
        val type = secondary as a4.j_2
        val context = p1.a(Context::class.java) as Context
        val pkgName = target as String
        
        val appVersion: String = when (type.a) {
            2 -> {
                // Type 2 gives the target SDK level as text, and type 3 gives the minimum SDK
                // level.
                context.applicationInfo?.targetSdkVersion?.toString() ?: ""
            }
            3 -> {
                context.applicationInfo?.minSdkVersion?.toString() ?: ""
            }
            4 -> {
                // Features are checked in a fixed order and the first match wins: a device that
                // reports both tv and watch yields "tv", and one that reports none yields "".
                if (context.packageManager.hasSystemFeature("android.hardware.type.television")) "tv"
                else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) "watch"
                else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) "auto"
                else if (context.packageManager.hasSystemFeature("android.hardware.type.embedded")) "embedded"
                else ""
            }
            else -> {
                // Spaces and slashes become underscores, so "a b/c" becomes "a_b_c"; when the
                // installer is null, the value is "".
                val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                if (installerPackageName != null) installerPackageName.replace(' ', '_').replace('/', '_') else ""
            }
        }
        
        return nc.a_2(pkgName, appVersion)
    }

    // Both branches return null; only kind_ 10 deletes rows, and every other kind records failure
    // counts.
    override fun f(): Any? {
        when (kind_) {
            10 -> {
                val taskContext = target as y8.i_2
                val dao = taskContext.c as z8.h
                val eventIds = secondary as Iterable<*>
                // An empty id list skips the DELETE completely, so no statement is compiled.
                if (eventIds.iterator().hasNext()) {
                    val query = "DELETE FROM events WHERE _id in ${z8.h.p(eventIds)}"
                    dao.h().compileStatement(query).execute()
                }
                return null
            }
            else -> {
                val taskContext = target as y8.i_2
                val failureCounts = secondary as HashMap<String, Int>
                val iterator = failureCounts.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    // Each transport name's Int count is widened to Long and recorded with reason
                    // INVALID_PAYLOD through eventStore.n.
                    val count = entry.value.toLong()
                    val reason = v8.c_2.INVALID_PAYLOD
                    val transportName = entry.key
                    // This branch reads the store from taskContext.i, while kind_ 10 reads it from
                    // taskContext.c.
                    val eventStore = taskContext.i as z8.h
                    eventStore.n(count, reason, transportName)
                }
                return null
            }
        }
    }

    // Forwards p1 to target first, then to secondary.
    override fun g(p1: gc.b_2) {
        (target as gc.a_2).g(p1)
        (secondary as gc.a_2).g(p1)
    }

    // Records the fetch outcome in the fetcher's metadata and returns task unchanged.
    override fun j(task: ca.q_2): Any {
        val fetcher = target as pc.f
        val fetchTime = secondary as Date
        
        // When task.j() is true, the status is stored as -1 together with fetchTime in
        // milliseconds; every write runs under the lock held by metadata.b.
        if (task.j()) {
            val metadata = fetcher.g
            synchronized(metadata.b) {
                metadata.a.edit()
                    .putInt("last_fetch_status", -1)
                    .putLong("last_fetch_time_in_millis", fetchTime.time)
                    .apply()
                Unit
            }
        } else {
            val exception = task.g()
            // If task.j() is false and there is no exception, nothing is written.
            if (exception != null) {
                // A throttled fetch stores status 2 and any other exception stores status 1;
                // neither changes the stored fetch time.
                if (exception is FirebaseRemoteConfigFetchThrottledException) {
                    val metadata = fetcher.g
                    synchronized(metadata.b) {
                        metadata.a.edit()
                            .putInt("last_fetch_status", 2)
                            .apply()
                        Unit
                    }
                } else {
                    val metadata = fetcher.g
                    synchronized(metadata.b) {
                        metadata.a.edit()
                            .putInt("last_fetch_status", 1)
                            .apply()
                        Unit
                    }
                }
            }
        }
        return task
    }

    // o is ignored; bb.a_2.K(response) is stored in fetcher.c while the fetcher's monitor is held,
    // and a separate call of K on the same response is returned.
    override fun p(o: Any?): ca.q_2 {
        val fetcher = target as pc.a_2
        val response = secondary as pc.b_2
        
        synchronized(fetcher) {
            fetcher.c = bb.a_2.K(response)
        }
        
        return bb.a_2.K(response)
    }
}
