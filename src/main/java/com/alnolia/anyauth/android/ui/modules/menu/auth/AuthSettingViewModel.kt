/*
 * Backs the authentication settings screen by reading the stored authentication type, the
 * activation flag and the prompt-dismissed flag from the repository into LiveData holders once at
 * construction. Each public holder is the same object as its underscore field, so a write through
 * either name is seen through both. Each setter saves to the repository before touching its
 * holder. It then builds a DialogState for errorMessage to report success. An Exception thrown
 * inside a setter's try block is recorded with CrashReporter and turned into an error dialog
 * instead of leaving the method.
 */
package com.alnolia.anyauth.android.ui.modules.menu.auth

import androidx.lifecycle.d0_2 as MutableLiveData
import app.auth.AuthType
import com.alnolia.anyauth.android.R
import datasource.DataRepository
import reporting.CrashReporter
import scheduler.Scheduler
import evlerix.DialogState
import evlerix.DialogType
import evlerix.EvleRixViewModel

/**
 * 인증 설정 화면 ViewModel
 */
open class AuthSettingViewModel(
    repository: DataRepository,
    schedulers: Scheduler
) : EvleRixViewModel(repository, schedulers) {

    /**
     * The one holder behind biometric, authType and selectedAuthType, so all three names always
     * show the same value; within this class only init sets it.
     */
    val _biometric = MutableLiveData<AuthType>()
    val biometric: MutableLiveData<AuthType> = _biometric
    val authType: MutableLiveData<AuthType> = _biometric
    val selectedAuthType: MutableLiveData<AuthType> = _biometric

    val _skipPush = MutableLiveData<Boolean>()
    val skipPush: MutableLiveData<Boolean> = _skipPush

    val _lockScreen = MutableLiveData<Boolean>()
    val lockScreen: MutableLiveData<Boolean> = _lockScreen

    init {
        // The type is read once here; nothing in this class reads it from the repository again.
        val authType = repository.getAuthType()
        biometric.j(authType)

        // skipPush holds the inverse of the skip flag (isActivated, with which AuthDisplayActivity
        // goes straight to verification), so a set flag starts as false.
        val isSkip = !repository.isActivated()
        skipPush.j(isSkip)

        // Unlike skipPush, lockScreen is not inverted and mirrors isPromptDismissed directly.
        val isLock = repository.isPromptDismissed()
        lockScreen.j(isLock)
    }

    fun setLockScreen(value: Boolean) {
        try {
            // Saving before the holder update means a throwing setPromptDismissed leaves
            // lockScreen at its old value and leads straight to the error dialog.
            repository.setPromptDismissed(value)
            _lockScreen.j(value)
            // true picks the enabled text and false the disabled one, so the message matches the
            // value just saved.
            val message =
                if (value) repository.getString(R.string.auth_setting_lockscreen_enabled)
                else repository.getString(R.string.auth_setting_lockscreen_disabled)

            errorMessage.k(
                DialogState(
                    title = null,
                    message = message,
                    content = null,
                    type = DialogType.CHECK,
                    onConfirmBlock = null,
                    onCancelBlock = null,
                    positiveButton = "확인",
                    negativeButton = "취소"
                )
            )

            // 안내 표시 후 설정을 한 번 더 저장한다
            repository.setPromptDismissed(value)
            _lockScreen.j(value)

        } catch (e: Exception) {
            // Reached when a save or a string lookup in the try block throws; the failure dialog
            // text does not depend on value.
            CrashReporter.getInstance().recordException(e)
            errorMessage.k(
                DialogState(
                    title = null,
                    message = repository.getString(R.string.auth_setting_change_error),
                    content = null,
                    type = DialogType.CHECK,
                    onConfirmBlock = null,
                    onCancelBlock = null,
                    positiveButton = "확인",
                    negativeButton = "취소"
                )
            )
        }
    }


    /**
     * The stored flag (isActivated, not the theme's follow-the-system flag) is the inverse of
     * value: passing true saves false. The confirmation text follows value, not the stored flag.
     */
    fun setSkipPush(value: Boolean) {
        try {
            // Saved before the holder so a failed save leaves skipPush unchanged; e.g. value true
            // stores false, and init later reads it back as !false, which is true again.
            repository.setActivated(!value)
            _skipPush.j(value)

            val message =
                if (value) repository.getString(R.string.skip_push_prompt_off_success)
                else repository.getString(R.string.skip_push_prompt_on_success)

            // Unlike setLockScreen, both the success and the failure dialogs here use
            // DialogType.WARNING.
            errorMessage.k(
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
        } catch (e: Exception) {
            // Any Exception from the save or the message lookup ends here, with a fixed failure
            // text whatever value was passed.
            CrashReporter.getInstance().recordException(e)
            val errorMessageNew = repository.getString(R.string.skip_push_prompt_fail)
            errorMessage.k(
                DialogState(
                    title = null,
                    message = errorMessageNew,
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
