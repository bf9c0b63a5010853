/*
 * Shows the accounts to bring over and drives their migration together with
 * MigrationListViewModel, sharing migrationConnection, started and the migration list LiveData.
 * onCreate builds the CallbackHolder for the service link, and a list in the launching intent is
 * marked status 1 and loaded. onStart binds a separate migration service, named by a fixed
 * component, only while no list is loaded and no start was tried. onStop unbinds it when the
 * holder's isBound flag is set. After request code 6 returns OK, onActivityResult stores session
 * bytes and a fresh random key, then calls completeMigration.
 */
package com.alnolia.anyauth.android.ui.modules.migration.list

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Messenger
import android.util.Log
import androidx.appcompat.app.e_2
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.base.BaseActivity
import common.ByteArrays
import dagger.hilt.android.AndroidEntryPoint
import app.bridge.DelegateBridge
import logging.ErrorLogger
import app.migration.Finishable
import remoteservice.CallbackHolder
import app.migration.service.MigrationServiceConnection
import evlerix.DialogState
import evlerix.DialogType
import evlerix.EvleRixViewModel
import java.security.SecureRandom

/**
 * 데이터 이관 목록을 표시하는 Activity
 */
@AndroidEntryPoint
open class MigrationListActivity :
    BaseActivity(),
    Finishable, he.b_2 {

    // Hilt's generated injection (Hilt_MigrationListActivity), written out as in the other screens.
    @JvmField
    var injected = false

    init {
        k(app.ui.ActivityInjector(this, 12))
    }

    override fun c(): Any = fe.b_2(this).c()

    /**
     * Each call creates a view model through DelegateBridge and overwrites viewModel; the lateinit
     * field is read from onCreate onward, so this must have run by then.
     */
    override fun getViewModel(): EvleRixViewModel {
        viewModel = DelegateBridge(this).create(MigrationListViewModel::class.java) as MigrationListViewModel
        return viewModel
    }

    private lateinit var viewModel: MigrationListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.handleCreate(this)

        // 이관 서비스와 주고받을 연결 정보 구성
        val model = viewModel
        // This is the view model's DelegateBridge; onStart casts it back from the holder to report
        // a failed bind.
        val handler = model.handler
        val holder = CallbackHolder()
        holder.replyTo = null
        val messageHandler = e_2(2, holder)
        holder.messenger = Messenger(messageHandler)
        // isBound starts false, and onStop unbinds only when it is true.
        holder.isBound = false
        holder.serviceConnection = MigrationServiceConnection(0, holder)
        // The holder keeps this activity as its context; onStart and onStop cast it back to
        // MigrationListActivity to bind and unbind.
        holder.context = this
        holder.handler = handler
        model.migrationConnection = holder
        // A migration link's accounts (DynamicLinkViewModel.openMigrationList), all to be imported; with a
        // list loaded, onStart binds no partner service.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (intent.getSerializableExtra("bundle_migration_data") as ArrayList<app.migration.service.OtpAccount>?)?.let { list ->
            list.forEach { it.status = 1 }
            // Each account now has status 1, the only status completeMigration imports.
            model.migrationList.j(list)
        }
    }

    override fun onStart() {
        super.onStart()
        // This check and the one on source read the same LiveData, so a list from the intent or
        // from an earlier reply skips binding.
        if (viewModel.migrationListLive.value.isNullOrEmpty()) {
            val model = viewModel
            // started turns the bind into a one-time attempt per view model: it is set before
            // bindService and never cleared here, so a failed bind is not retried on a later
            // onStart.
            if (!model.started) {
                val source = model._migrationList
                try {
                    if (source.value.isNullOrEmpty()) {
                        val holder = model.migrationConnection
                        // With no holder yet nothing happens and started stays false, so a later
                        // onStart can still try.
                        if (holder != null) {
                            model.started = true

                            val name = ComponentName(
                                "com.alnolia.otp.android.mirae.multiid.market",
                                "com.alnolia.remote.migration.MigrationService"
                            )
                            val intent = Intent()
                            intent.component = name

                            // BIND_ALLOW_ACTIVITY_STARTS is added only on API 34
                            // (UPSIDE_DOWN_CAKE) and later; older devices bind with
                            // BIND_AUTO_CREATE alone.
                            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                Context.BIND_AUTO_CREATE or Context.BIND_ALLOW_ACTIVITY_STARTS
                            } else {
                                Context.BIND_AUTO_CREATE
                            }

                            val serviceConnection = holder.serviceConnection as MigrationServiceConnection
                            // A false result means the service could not be bound; the bridge, if
                            // present, is told with code "0001", and started stays true.
                            if (!(holder.context as MigrationListActivity).bindService(intent, serviceConnection, flags)) {
                                val bridge = holder.handler as DelegateBridge?
                                bridge?.notifyError("0001")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions such as a SecurityException from bindService land here, are
                    // logged under the view model's name and shown as the migration_fail dialog.
                    Log.e("MigrationListViewModel", "MigrationListViewModel.startMigration", e)
                    ErrorLogger.report("MigrationListViewModel.startMigration", e)

                    val message = model.repository.getString(R.string.migration_fail)
                    model.errorMessage.k(
                        DialogState(
                            title = null,
                            message = message,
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
    }

    // 액티비티 종료 시 서비스 연결 해제
    override fun onStop() {
        // Unbinding only when isBound is true avoids releasing a connection that was never made;
        // any exception during unbinding is dropped and onStop completes.
        super.onStop()
        val model = viewModel
        try {
            val holder = model.migrationConnection
            if (holder != null && holder.isBound) {
                val serviceConnection = holder.serviceConnection as MigrationServiceConnection
                (holder.context as MigrationListActivity).unbindService(serviceConnection)
                holder.isBound = false
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 요청 코드 6이 성공으로 돌아오면 PIN 정보를 저장하고 이관을 완료한다
     * @param requestCode 요청 코드
     * @param resultCode 결과 코드
     * @param data 결과 데이터
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or a non-OK result returns before anything is stored, leaving the
        // repository and the list untouched.
        if(requestCode != 6) {
            return
        }
        if (resultCode != RESULT_OK) {
            return
        }
        val model = viewModel
        val repository = model.repository
        // Both arrays may be null; a null is stored as is, since the checks below run only on
        // non-null arrays.
        val localPin = repository.getSessionStore().keyBytes
        val deviceId = repository.getSessionStore().dataBytes
        String.format("localPin[%d]", localPin?.size ?: 0)
        if (localPin != null) {
            ByteArrays.check(localPin)
        }
        if (deviceId != null) {
            ByteArrays.check(deviceId)
        }

        // ✅ PIN 정보 저장
        repository.pinData = localPin
        // ✅ 기기 바인딩 정보 저장
        repository.deviceBinding = deviceId

        // ✅ 임의의 secureKey 생성 (64바이트)
        val secureKey = ByteArray(64).apply {
            // A new 64-byte key comes from SecureRandom on each successful result;
            // completeMigration runs only after the PIN, binding data and key are all stored.
            SecureRandom().nextBytes(this)
        }

        // ✅ secureKey 저장
        repository.secureKey = secureKey

        // ✅ 마이그레이션 완료 처리
        model.completeMigration()
    }
}
