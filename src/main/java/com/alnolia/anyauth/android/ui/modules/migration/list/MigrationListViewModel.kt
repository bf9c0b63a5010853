/*
 * Holds the migration screen's state and finishes the import. The account list and a results map
 * live in LiveData holders that MigrationListActivity and other callers reach under more than one
 * name. fetchCustomerData asks the repository-built API client for a customer record by CI,
 * switching loading on first, and hands the reply to CiResultConsumer on the main thread.
 * completeMigration saves each status-1 account, moves saved ones to status 2 and ends with a
 * success, no-data or failure dialog.
 */
package com.alnolia.anyauth.android.ui.modules.migration.list

import androidx.lifecycle.MutableLiveData
import network.client.AnyAuthApi
import callback.CallbackAdapter
import com.alnolia.anyauth.android.R
import consumer.CiResultConsumer
import dagger.hilt.android.lifecycle.HiltViewModel
import datasource.DataRepository
import app.bridge.DelegateBridge
import app.migration.MigrationNavTask
import remoteservice.CallbackHolder
import scheduler.Scheduler
import app.migration.service.OtpAccount as OTPInfo
import evlerix.DialogState
import evlerix.DialogType
import evlerix.EvleRixViewModel
import evlerix.RunnableInvoker
import javax.inject.Inject

@HiltViewModel
open class MigrationListViewModel @Inject constructor(
    repository: DataRepository,
    schedulers: Scheduler
) : EvleRixViewModel(repository, schedulers) {

    /**
     * Set by MigrationListActivity.onCreate; while it is null, onStart binds nothing.
     */
    var migrationConnection: CallbackHolder? = null

    /**
     * Created with no value, so it reads null until a list arrives; completeMigration returns at
     * once in that case.
     */
    val _migrationList = androidx.lifecycle.d0_2<ArrayList<OTPInfo>>()
    val migrationListLive: MutableLiveData<ArrayList<OTPInfo>> = _migrationList

    /**
     * Starts as an empty map rather than null.
     */
    val _migrationResults = androidx.lifecycle.d0_2<HashMap<String, *>>(HashMap<String, Any>())
    val migrationResultsLive: MutableLiveData<HashMap<String, *>> = _migrationResults

    // The same LiveData under the names the migration reply handler and the image refresh use.
    val migrationList = _migrationList
    val migrationResults = _migrationResults

    /**
     * Set to true by the activity just before its single bind attempt; nothing in this class
     * resets it.
     */
    var started: Boolean = false

    /**
     * The activity stores this bridge as the holder's handler and casts it back to report a failed
     * bind.
     */
    val handler = DelegateBridge(this)

    // ✅ 고객 데이터 조회
    fun fetchCustomerData(ci: String) {
        setLoading(true)

        // The CI goes into the path without escaping, once in the base URL with a trailing slash
        // and once in the request URL without it.
        val baseUrl = "https://mgw.example:8443/mobile/ci/$ci/"

        // The request runs on the IO scheduler and is observed on the main thread; doFinally's
        // callback runs after success, error or disposal alike.
        val disposable = repository
            .create(baseUrl, AnyAuthApi::class.java)
            .getData("https://mgw.example:8443/mobile/ci/$ci")
            .subscribeOn(schedulers.io())
            .observeOn(Scheduler.mainThread())
            .doFinally(CallbackAdapter(7, this))
            .subscribe(CiResultConsumer(this, 2, ci))
        disposables.add(disposable)
    }

    /**
     * 마이그레이션 완료 처리
     */
    fun completeMigration() {
        // success turns true as soon as any account saves; e.g. three status-1 accounts where only
        // the second saves end as 1, 2, 1 and still show the success dialog.
        var success = false

        try {
            // With no list loaded the method returns without any dialog, not even the no-data one.
            val list = _migrationList.value ?: return
            list.forEach { otp ->
                // 상태가 1인 항목만 이관
                if (otp.status == 1) {
                    // A false result leaves the status at 1, so a later call tries that account
                    // again, while accounts already at 2 are skipped.
                    if (repository.saveCustomerRecord(otp)) {
                        otp.status = 2
                        success = true
                    }
                }
            }

            // 연동 성공 시 처리
            if (success) {
                if (repository.isLocked() && repository.getUserId() == "migration") {
                    repository.resetState()
                }
                // The accounts are in: marked as registration does after insertCustomer.
                repository.setMigrated()
                // Confirming the success dialog runs MigrationNavTask with argument 0; the no-data
                // dialog below uses argument 1.
                errorMessage.k(
                    DialogState(
                        title = repository.getString(R.string.dialog_complete),
                        message = repository.getString(R.string.migration_success),
                        content = null,
                        type = null,
                        onConfirmBlock = RunnableInvoker(MigrationNavTask(this, 0), 1),
                        onCancelBlock = null,
                        positiveButton = "확인",
                        negativeButton = "취소"
                    )
                )
            } else {
                errorMessage.k(
                    DialogState(
                        title = null,
                        message = repository.getString(R.string.migration_no_data),
                        content = repository.getString(R.string.migration_no_data_sub),
                        type = DialogType.WARNING,
                        onConfirmBlock = RunnableInvoker(MigrationNavTask(this, 1), 1),
                        onCancelBlock = null,
                        positiveButton = "확인",
                        negativeButton = "취소"
                    )
                )
            }
        }catch (e: Exception) {
            // An exception after some accounts were saved leaves those at status 2 and shows only
            // this failure dialog.
            errorMessage.k(
                DialogState(
                    title = null,
                    message = repository.getString(R.string.migration_fail),
                    content = null,
                    type = DialogType.WARNING,
                    onConfirmBlock = null,
                    onCancelBlock = null,
                    positiveButton = "확인",
                    negativeButton = "취소"
                )
            )
        }
    }
}
