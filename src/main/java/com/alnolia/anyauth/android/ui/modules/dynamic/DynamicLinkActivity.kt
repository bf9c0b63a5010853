/*
 * Routes an incoming link. onCreate inspects the intent's URI and takes exactly one route: load an
 * auth request from parsed link metadata, restart at SplashActivity, open the customer code or
 * migration screen from stored values, or hand the intent to Airbridge. Only the Airbridge route
 * arms timeoutRunnable on the main-thread handler, and both moveToSplash and onDestroy remove it
 * again. A failure on the stored-value route becomes an error dialog through the view model.
 */
package com.alnolia.anyauth.android.ui.modules.dynamic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.x0_2
import app.bridge.DelegateBridge
import co.ab180.airbridge.Airbridge
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.base.BaseActivity
import com.alnolia.anyauth.android.ui.modules.splash.SplashActivity
import dynamiclink.ActivityHolder
import dynamiclink.callbacks.DynamicLinkCallback
import dynamiclink.DynamicLinkTask
import app.ui.ActivityInjector
import parser.MetadataParser
import evlerix.DialogState
import evlerix.EvleRixViewModel
import evlerix.RunnableInvoker
import app.ui.tasks.UiTaskRunner
import java.security.InvalidParameterException

class DynamicLinkActivity : BaseActivity(), ActivityHolder, dynamiclink.callbacks.Cancellable, he.b_2 {
    @Volatile
    private var componentManager: fe.b_2? = null
    private val componentManagerLock = Any()
    @JvmField
    var injected: Boolean = false

    init {
        k(ActivityInjector(this, 2))
    }

    override fun c(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = fe.b_2(this as Activity)
                }
            }
        }
        return componentManager!!.c()
    }

    override fun d(): x0_2 {
        return uf.a_2.D(this, super.d())
    }

    /**
     * Assigned only in getViewModel, so reading it earlier throws
     * UninitializedPropertyAccessException; the uses after super.onCreate depend on getViewModel
     * having run by then.
     */
    private lateinit var viewModel: DynamicLinkViewModel
    val viewModel3: DynamicLinkViewModel get() = viewModel
    override fun getViewModel(): EvleRixViewModel {
        viewModel = DelegateBridge(this).createViewModel(DynamicLinkViewModel::class.java)
        return viewModel
    }

    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * Posted only on the Airbridge route, 2000 ms ahead, so it runs only if neither moveToSplash
     * nor onDestroy removes it within that time.
     */
    @JvmField val timeoutRunnable = DynamicLinkTask(this, 0)

    companion object {
        const val STATE_IDLE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setHost(this)
        val multiHandler = intent.data?.let { data ->
            MetadataParser.parse(data.toString())
        }
        // A non-null parse result hands its primary and secondary values to loadAuthRequest
        // together with DynamicLinkTask(this, 1).
        if (multiHandler != null) {
            val dynamicUri = intent.data
            val parse = dynamicUri?.let { MetadataParser.parse(it.toString()) }
            parse?.let {
                viewModel.loadAuthRequest(it.primary, it.secondary, DynamicLinkTask(this, 1))
            }
        } else {
            val intentUri = intent.data
            // Links to this one host skip the lock check and go straight to the splash screen.
            if(intentUri != null && intentUri.host == "mgw.example") {
                moveToSplash()
            } else {
                // When locked, getUserId is read as the action and getAccountName as its value; if
                // either is null, onCreate does nothing further.
                if (viewModel.repository.isLocked()) {
                    val model = viewModel
                    val repository = model.repository
                    try {
                        val action = repository.getUserId()
                        val value = repository.getAccountName()
                        if (action != null && value != null) {
                            if (action == "simple-reg") {
                                model.openCustomerCode(value)
                            } else {
                                // Any action other than the two known ones throws here and is
                                // caught just below, so it ends in the error dialog rather than a
                                // crash.
                                if (action != "migration") {
                                    throw InvalidParameterException("Dynamic Link Action Error")
                                }
                                model.openMigrationList(value)
                            }
                        }
                    } catch (e: Exception) {
                        // The exception's message is formatted into the dynamic_link_error text,
                        // even when it is null.
                        val description = repository.formatMessage(R.string.dynamic_link_error, e.message)
                        val title = repository.getString(R.string.dialog_dynamic_link_error)
                        model.errorMessage.k(
                            DialogState(
                                title,
                                description,
                                null,
                                null,
                                RunnableInvoker(UiTaskRunner(5, model), 1),
                                null,
                                "확인",
                                "취소"
                            )
                        )
                    }
                } else {
                    handler.postDelayed(timeoutRunnable, 2000)
                    Airbridge.handleDeeplink(
                        intent,
                        DynamicLinkCallback(this, 0),
                        DynamicLinkCallback(this, 1)
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        handler.removeCallbacks(timeoutRunnable)
        super.onDestroy()
    }

    fun moveToSplash() {
        // Removed first so the timeout cannot run after the splash screen has been started.
        handler.removeCallbacks(timeoutRunnable)
        val mainIntent = Intent(this, SplashActivity::class.java).apply {
            putExtra("bundle_call_dynamiclink", true)
            // NEW_TASK with CLEAR_TASK discards the current task's activities, so SplashActivity
            // starts as the sole root, carrying bundle_call_dynamiclink set to true.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(mainIntent)
        finish()
    }
}
