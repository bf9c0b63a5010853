/*
 * Adapts several callback interfaces onto one target object, whose type depends on which interface
 * is called. The target is an install receiver, a session manager, an event logger or a network
 * request handler; for Retrofit callbacks it is a CompletableFuture when kind is 6 and a
 * ResumableContinuation for any other kind. Each method casts target to the type it needs, so the
 * object given at construction must match the callbacks that are actually invoked, or the cast
 * throws ClassCastException. Beyond kind and target the class keeps no state.
 */
package app.profile

import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.profileinstaller.ProfileInstallReceiver

import coroutines.ResumableContinuation

import dispatch.CallbackRunnable

import java.io.IOException
import java.io.Serializable
import java.util.concurrent.CompletableFuture

import kotlin.KotlinNullPointerException

import measurement.EventCallback
import measurement.EventLogger
import measurement.NetworkCallback
import measurement.NetworkRequestHandler

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

import session.SessionEvent
import session.SessionListener
import session.SessionManager

class ProfileInstallCallback(@JvmField val kind: Int, @JvmField val target: Any) :
    ProfileResultCallback, SessionListener, NetworkCallback, EventCallback, Callback<Any?> {

    override fun onInstallResult(savedInstanceState: Int, message: Serializable?) {
        // Unknown codes map to an empty string, yet they are still logged and still passed to the
        // receiver as the raw code.
        val result = when (savedInstanceState) {
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            8 -> "RESULT_PARSE_EXCEPTION"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            7 -> "RESULT_IO_EXCEPTION"
            2 -> "RESULT_ALREADY_INSTALLED"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            1 -> "RESULT_INSTALL_SUCCESS"
            else -> ""
        }
        if (savedInstanceState == 6 || savedInstanceState == 7 || savedInstanceState == 8) // 6,7,8
            // For these error codes message is cast to Throwable, so it must be a Throwable or
            // null; any other Serializable throws ClassCastException before anything is logged.
            Log.e("ProfileInstaller", result, message as Throwable?)
        else {
            Log.d("ProfileInstaller", result)
        }
        (target as ProfileInstallReceiver).setResultCode(savedInstanceState)
    }

    /**
     * Releases the delegate first, then deactivates the state holder under its own lock only if it
     * is still active, so a repeated call does not deactivate twice. The event itself is handled
     * later, when the target's handler runs the posted runnable.
     */
    override fun onSessionStart(event: SessionEvent) {
        (target as SessionManager).source.delegate.release()
        val stateHolder = target.stateHolder
        synchronized(stateHolder) {
            if (stateHolder.active) {
                stateHolder.deactivate()
            }
        }
        target.handler.post(CallbackRunnable(this, 25, event))
    }

    override fun onCustomEvent(str: String?, bundle: Bundle?) {
        // TextUtils.isEmpty is true for both null and the empty string, so only those reach the
        // logger, which records _err with the current wall-clock time; any other name throws.
        if (TextUtils.isEmpty(str)) {

            val logger = target as EventLogger

            logger.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis())

        } else {
            throw IllegalStateException("Unexpected call on client side")
        }
    }

    override fun onRequestFailed(str: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<String, List<String>>?) {
        (target as NetworkRequestHandler).handleResponse(str, status, error, body, headers)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            // isSuccessful on the raw OkHttp response means a status from 200 to 299. On this path
            // a successful response with a null body completes the future with null, unlike the
            // continuation path below.
            6 -> {
                val pm = target as CompletableFuture<Any?>

                if (response.raw.isSuccessful()) {
                    pm.complete(response.body)
                } else {
                    pm.completeExceptionally(HttpException(response))
                }
            } else -> {
                val pm = target as ResumableContinuation<Any?>

                if (response.raw.isSuccessful()) {
                    val body = response.body
                    // A successful response with a null body fails with the declaring method's
                    // name. If the request has no Invocation tag, the exception is thrown from
                    // this callback instead.
                    if (body != null) {
                        pm.resumeWith(Result.success(body))
                        return
                    }

                    val invocation = Invocation::class.java.cast(call.request().tags[Invocation::class.java])
                        ?: throw KotlinNullPointerException()

                    val method = invocation.method

                    val str = "Response from " + method.declaringClass.name + '.' + method.name + " was null but response body type was declared as non-null"
                    pm.resumeWith(Result.failure(KotlinNullPointerException(str)))
                } else {
                    // Non-2xx statuses fail the continuation with an HttpException that keeps the
                    // whole response.
                    pm.resumeWith(Result.failure(HttpException(response)))
                }

            }
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (kind) {
            6 -> {
                (target as CompletableFuture<Any?>).completeExceptionally(t)
            } else -> {
                val failure = Result.failure<Any?>(t)
                (target as ResumableContinuation<Any?>).resumeWith(failure)
            }
        }
    }

    override fun onDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onPrefetch(list: List<*>) {
    }

}
