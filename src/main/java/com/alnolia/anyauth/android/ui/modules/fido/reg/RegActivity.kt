/*
 * Runs FIDO registration on a transparent screen. onCreate builds an OTP from the stored account
 * when it can, encrypts it and asks the FIDO server to force a deregister; onActivityResult sends
 * the FIDO client's Reg result back to the server. Both requests run on the IO scheduler and are
 * observed on the main thread. They report through RegCallback instances on RegViewModel, whose
 * disposables hold the observers. Server URL and account id come from the view model.
 */
package com.alnolia.anyauth.android.ui.modules.fido.reg

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.x0_2
import api.FidoApi
import app.bridge.DelegateBridge
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.base.BaseActivity
import com.alnolia.biotp.fido.message.exception.RPException
import com.alnolia.fido.uaf.protocol.Operation
import com.alnolia.otp.Otp
import app.ui.ActivityInjector
import evlerix.DialogState
import evlerix.DialogType
import evlerix.EvleRixViewModel
import evlerix.RunnableInvoker
import reg.RegCallback
import reg.RegHost
import scheduling.SchedulerProvider
import app.support.AppUtils
import app.ui.tasks.UiTaskRunner
import fido.uaf.UafSession
import java.security.InvalidParameterException
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class RegActivity : BaseActivity(), RegHost, he.b_2 {
    @Volatile
    private var componentManager: fe.b_2? = null
    private val componentManagerLock = Any()
    @JvmField
    var injected: Boolean = false

    init {
        k(ActivityInjector(this, 4))
    }

    /**
     * The lock is taken only while componentManager is still null; once it is set, callers read it
     * without synchronizing.
     */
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the FIDO UAF client
        if (requestCode == 176) {
            // A non-OK result with data shows the client's error code in a dialog; a non-OK result
            // without data is ignored and leaves the screen as it is.
            if (resultCode == RESULT_OK) {
                val model = viewModel
                val repository = model.repository
                model.setLoading(true)
                try {
                    // The handleResult output is sent as the Reg response. An RPException here or
                    // in the request setup is caught below, where it is recorded, loading is
                    // stopped and the registration error dialog is shown.
                    val response = repository.handleResult(Operation.Reg, data)
                    val disposables = model.disposables
                    val single = repository.create(model.serverUrl, FidoApi::class.java)
                        .sendResponse("Reg", response)
                        .subscribeOn(Schedulers.io())
                    val mainThread = SchedulerProvider.mainThread()
                    val onFinally = RegCallback(model, 4)
                    // ConsumerSingleObserver takes the success consumer first and the error
                    // consumer second, so index 5 handles the server reply, 6 a failure, and 4
                    // runs after either.
                    val observer = ConsumerSingleObserver(RegCallback(model, 5), RegCallback(model, 6))
                    // Observe on the main thread and run the finally action
                    try {
                        single.observeOn(mainThread).doFinally(onFinally).subscribe(observer)
                    } catch (e: NullPointerException) {
                        // A NullPointerException passes through untouched, fatal errors are
                        // rethrown by throwIfFatal, and anything else is wrapped in a new
                        // NullPointerException with the original as cause.
                        throw e
                    } catch (e: Throwable) {
                        Exceptions.throwIfFatal(e)
                        val npe = NullPointerException("subscribeActual failed")
                        npe.initCause(e)
                        throw npe
                    }
                    // Added after subscribe so the running request is held in the view model's
                    // disposables.
                    disposables.add(observer)
                } catch (e: RPException) {
                    AppUtils.recordException(model.accountId, e)
                    model.setLoading(false)
                    model.showErrorDialog(model.getRegErrorMessage(e.message))
                }
            } else if (data != null) {
                val errorCode = UafSession.getErrorCode(data)
                viewModel.errorMessage.k(
                    DialogState(
                        null,
                        getString(R.string.resp_cd_none),
                        getString(R.string.resp_cd_display, errorCode.toString()),
                        DialogType.WARNING,
                        RunnableInvoker(
                            UiTaskRunner(
                                9,
                                this
                            ), 1
                        ),
                        null, "확인", "취소"
                    )
                )
            }
        }
    }

    /**
     * Assigned only in getViewModel, so the reads in onCreate after super.onCreate depend on it
     * having run by then.
     */
    private lateinit var viewModel: RegViewModel
    override fun getViewModel(): EvleRixViewModel {
        viewModel = DelegateBridge(this).createViewModel(RegViewModel::class.java)
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class already sees it during its own onCreate.
        transparentTheme = true
        super.onCreate(savedInstanceState)
        viewModel.setHost(this)
        val model = viewModel
        val repository = model.repository
        model.setLoading(true)
        try {
            // A missing server URL throws into the outer catch, which records it against
            // accountId, stops loading and shows the registration error dialog.
            if(model.serverUrl == null) {
                throw InvalidParameterException("FIDO Reg : URL is null")
            }
            // Stays null when no saved account matches accountId or any step of OTP generation
            // throws; encryptField is then called with null.
            var randomSequence : String? = null
            try {
                val savedAccount = repository.findByInfoKey(model.accountId)
                if (savedAccount != null) {
                    savedAccount.toString()
                    val secret = je.b_2.q(savedAccount.secret)
                    val digits = savedAccount.digits
                    val algorithm = savedAccount.algorithm
                    val timeStep = savedAccount.timeStep
                    // The OTP is built from the account's secret, digit count, time step and
                    // algorithm, with repository.lastUpdateTime as the time input.
                    randomSequence = Otp.generateOtp(secret, digits, timeStep, repository.lastUpdateTime, algorithm)
                }
            } catch (e: Exception) {
                // ignore
            }

            val encryptMessage = repository.encryptField(model.accountId, randomSequence)
            val compositeDisposable = model.disposables

            val service = repository.create(model.serverUrl, FidoApi::class.java)

            val deregister = service.forceDeregister(encryptMessage).subscribeOn(Schedulers.io())
            val mainThread = SchedulerProvider.mainThread()
            val onFinally = RegCallback(model, 0)
            // Index 2 handles the deregister reply, 3 its error, and 0 runs after either.
            val observer = ConsumerSingleObserver(RegCallback(model, 2), RegCallback(model, 3))
            // Observe on the main thread and run the finally action
            try {
                deregister.observeOn(mainThread).doFinally(onFinally).subscribe(observer)
            } catch (e: NullPointerException) {
                // A NullPointerException from subscribe, wrapped or not, reaches the outer catch
                // and ends in the error dialog.
                throw e
            } catch (e: Throwable) {
                Exceptions.throwIfFatal(e)
                val npe = NullPointerException("subscribeActual failed")
                npe.initCause(e)
                throw npe
            }
            compositeDisposable.add(observer)
        } catch (e : Exception) {
            AppUtils.recordException(model.accountId, e)
            model.setLoading(false)
            model.showErrorDialog(model.getRegErrorMessage(e.message))
        }
    }
}
