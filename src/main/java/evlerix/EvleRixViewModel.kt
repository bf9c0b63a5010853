/*
 * A base view model that drives loading, warning dialogs and snackbars through event live data,
 * keeps a host reference, and turns QR or link data into an auth messaging request.
 * loadAuthRequest subscribes on the IO scheduler and hands the outcome to RequestCallback, and its
 * observer is kept in disposables until onCleared clears it. handleQrData tries to decrypt and
 * gunzip a payload before parsing it. It then either sets dialogRequestData or shows a warning.
 * Many fields are aliases of the same few objects.
 */
package evlerix

import actions.DoneAction
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth2.AuthContract
import app.support.AppUtils
import com.alnolia.anyauth.android.data.model.auth.AuthMessagingData
import com.alnolia.anyauth.android.data.model.auth.QrData
import com.alnolia.anyauth.android.data.model.auth.QrHeader
import com.alnolia.anyauth.android.ui.modules.menu.MenuViewModel
import com.alnolia.otp.SecureProvider
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPInputStream
import network.client.AnyAuthApi
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import rxsingle.HandoffObserver
import schedulers.SchedulerProvider
import themes.ThemeGroups
import util.PathUtil

abstract class EvleRixViewModel(@JvmField val repository: AuthContract, @JvmField val schedulers: SchedulerProvider) : ViewModel() {
    @JvmField val hostRef: HostRef = HostRef()
    @JvmField val loadingData: EventLiveData<Boolean> = EventLiveData(false)
    /**
     * loading and each alias field below hold the same object as the field they name, so a value
     * set through any alias is seen through all of them.
     */
    @JvmField val loading: EventLiveData<Boolean> = loadingData
    @JvmField val errorMessageData: EventLiveData<DialogState?> = EventLiveData<DialogState?>(null)
    @JvmField val errorMessage: EventLiveData<DialogState?> = errorMessageData
    @JvmField val successMessageData: EventLiveData<SnackbarState?> = EventLiveData<SnackbarState?>(null)
    @JvmField val successMessage: EventLiveData<SnackbarState?> = successMessageData
    @JvmField val dialogRequestData: MutableLiveData<AuthMessagingData?> = MutableLiveData<AuthMessagingData?>(null)
    @JvmField val dialogRequestLive: MutableLiveData<AuthMessagingData?> = dialogRequestData
    /**
     * loadAuthRequest sets this to whether an onTerminate action was passed.
     */
    @JvmField var requesting = false

    /**
     * Holds each observer from loadAuthRequest; onCleared clears it, disposing any request still
     * pending.
     */
    @JvmField val disposables = CompositeDisposable()

    // The same members under the other names the code uses for them.
    @JvmField val manager: AuthContract = repository
    @JvmField val dataManager: AuthContract = repository
    @JvmField val appConfig: AuthContract = repository
    @JvmField val authContract: AuthContract = repository
    @JvmField val auth: AuthContract = repository
    @JvmField val scheduler: SchedulerProvider = schedulers
    @JvmField val schedulerProvider: SchedulerProvider = schedulers
    @JvmField val navigator: HostRef = hostRef
    @JvmField val host: HostRef = hostRef
    @JvmField val activityRef: HostRef = hostRef
    @JvmField val navigatorRef: HostRef = hostRef
    @JvmField val activityHolder: HostRef = hostRef
    @JvmField val viewRef: HostRef = hostRef
    @JvmField val resourceProvider: AuthContract = repository
    @JvmField val resources: AuthContract = repository
    @JvmField val handles: CompositeDisposable = disposables
    /**
     * Every dialog alias is errorMessageData itself, so hideDialog closes a dialog shown through
     * any of them; none of them is dialogRequestData.
     */
    @JvmField val dialogRequest: EventLiveData<DialogState?> = errorMessageData
    @JvmField val dialogEvent: EventLiveData<DialogState?> = errorMessageData
    @JvmField val dialog: EventLiveData<DialogState?> = errorMessageData
    @JvmField val dialogEvents: EventLiveData<DialogState?> = errorMessageData
    @JvmField val alertEvent: EventLiveData<DialogState?> = errorMessageData
    @JvmField val dialogState: EventLiveData<DialogState?> = errorMessageData
    @JvmField val snackbar: EventLiveData<SnackbarState?> = successMessageData
    @JvmField val message: EventLiveData<SnackbarState?> = successMessageData
    @JvmField val snackbarEvents: EventLiveData<SnackbarState?> = successMessageData
    @JvmField val snackbarMessage: EventLiveData<SnackbarState?> = successMessageData
    @JvmField val isLoading: EventLiveData<Boolean> = loadingData

    fun getAuthContract(): AuthContract = repository

    fun attachHost(host: Any?) = setHost(host)

    fun handleCreate(host: Any?) = setHost(host)

    fun showLoading(loading: Boolean) = setLoading(loading)

    /** A scanned TK link: the auth request [userno] at [hostUrl] is loaded as [loadAuthRequest] does. */
    fun handleTkQrResult(userno: String, hostUrl: String, onTerminate: DoneAction?) = loadAuthRequest(userno, hostUrl, onTerminate)

    /** Closes the dialog: its dismiss action runs first, while the dialog can still be read. */
    fun hideDialog() {
        val dialogState = errorMessageData.value
        if (dialogState != null) {
            dialogState.onCancel?.invoke()
        }
        // setValue applies at once and, as a LiveData rule, must be called on the main thread.
        errorMessageData.setValue(null)
    }

    public final override fun onCleared() {
        disposables.clear()
    }

    /**
     * Fetches the auth request for userno from hostUrl without blocking: subscription happens on
     * the IO scheduler, and the outcome goes to a RequestCallback built with 0 for success or 1
     * for error, both given onTerminate.
     */
    fun loadAuthRequest(userno: String, hostUrl: String, onTerminate: DoneAction?) {
        requesting = (onTerminate != null)
        setLoading(true)
        val baseUrl = hostUrl + "/"
        val request = repository.create(baseUrl, AnyAuthApi::class.java).getAuthRequest(userno)
        val scheduled = request.subscribeOn(Schedulers.io())
        val mainScheduler = SchedulerProvider.mainThread()
        val onSuccess = RequestCallback(this, onTerminate, 0)
        val onError = RequestCallback(this, onTerminate, 1)
        val observer = ConsumerSingleObserver(onSuccess, onError)
        // A NullPointerException from subscribe is rethrown as is; throwIfFatal rethrows fatal
        // errors, and any other throwable becomes the cause of a new NullPointerException.
        try {
            scheduled.subscribe(HandoffObserver(observer, mainScheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            val npe = NullPointerException("subscribeActual failed")
            npe.initCause(e)
            throw npe
        }
        disposables.add(observer)
    }

    /**
     * Returns a theme name from the stored index, first storing 5 when none is stored. With
     * restriction on, an index outside the allowed group is replaced and saved: 3 in alternate
     * mode, 0 otherwise. For example, restricted, not alternate and a stored 7 absent from DEFAULT
     * gives 0, which goes to PathUtil.appendNumber with AppTheme.
     */
    fun currentTheme(): String {
        val repo = repository
        if (!repo.hasThemeIndex()) {
            repo.setThemeIndex(5)
        }
        var themeIndex = repo.getThemeIndex()
        if (repo.isThemeRestricted()) {
            if (repo.isAlternateMode()) {
                // fall back to theme 3 when the stored one is not allowed
                if (!ThemeGroups.ALTERNATE.contains(themeIndex)) {
                    themeIndex = 3
                    repo.setThemeIndex(3)
                }
            } else if (!ThemeGroups.DEFAULT.contains(themeIndex)) {
                themeIndex = 0
                repo.setThemeIndex(0)
            }
        }
        return PathUtil.appendNumber(themeIndex, "AppTheme")
    }

    /**
     * True for MenuViewModel and its subclasses; open, so a subclass may override it.
     */
    open val isMenuViewModel: Boolean
        get() = this is MenuViewModel

    /**
     * The encrypted path decrypts the header, reads its userno, finds that account and decrypts
     * the body with its secret, then gunzips it. A null at any step or any exception leaves
     * decrypted null, and userData itself is then parsed.
     */
    fun handleQrData(userData: String, onDone: DoneAction?) {
        var decrypted: String?
        try {
            val d: QrData = QrData.fromJSON(userData)
            val headerDecrypted: String? = SecureProvider.decryptQrString(d.getHeader())
            if (headerDecrypted != null) {
                val userno = QrHeader.fromJSON(headerDecrypted).getUserno()
                val account = repository.findByInfoKey(userno)
                if (account != null) {
                    val secret: String = account.getSecret()
                    val data: ByteArray? = SecureProvider.decryptQrBytes(d.getData(), secret)
                    if (data != null) {
                        // decompress returns an empty array for data that is not gzip, so
                        // decrypted becomes an empty string, not null, and that is what gets
                        // parsed.
                        decrypted = String(decompress(data))
                    } else {
                        decrypted = null
                    }
                } else {
                    decrypted = null
                }
            } else {
                decrypted = null
            }
        } catch (e: Exception) {
            // not an encrypted payload, the raw data is parsed below
            decrypted = null
        }

        // A null parse result shows a fixed warning text; a thrown exception is recorded, and its
        // message is shown, or its toString when the message is null. Because of setValue, this
        // method must run on the main thread.
        try {
            val data: AuthMessagingData? = AuthMessagingData.fromJSON(if (decrypted != null) decrypted else userData)
            if (data != null) dialogRequestData.setValue(data) else showWarning("QR \uc778\uc99d \ub370\uc774\ud130\ub97c \ucc98\ub9ac\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", onDone)
        } catch (e: Exception) {
            e.message
            AppUtils.recordException(null, e)
            showWarning(e.message ?: e.toString(), onDone)
        }
    }

    /**
     * On the main thread the value is set at once; on any other thread postValue hands it to the
     * main thread, so this may be called from anywhere.
     */
    fun setLoading(loading: Boolean) = if (Looper.myLooper() == Looper.getMainLooper()) loadingData.setValue(loading) else loadingData.postValue(loading)

    fun setHost(host: Any?) {
        hostRef.set(host)
    }

    /**
     * Posts a warning dialog with fixed confirm and cancel labels; confirm runs onTerminate
     * through RunnableInvoker, and without onTerminate the confirm callback is null. postValue
     * lets any thread call this.
     */
    fun showWarning(description: String, onTerminate: DoneAction?) {
        errorMessageData.postValue(
            DialogState(
                null, description, null, DialogType.WARNING,
                if ((onTerminate != null)) RunnableInvoker(onTerminate, 1) else null, null,
                "\ud655\uc778", "\ucde8\uc18c"
            )
        )
    }

    companion object {
        /**
         * Gunzips data in 1024-byte reads. On an IOException, such as input without a gzip header,
         * the stack trace is printed and an empty array is returned, never a partial result, since
         * bytes is set only after the last read.
         */
        @JvmStatic
        fun decompress(data: ByteArray): ByteArray {
            var bytes = ByteArray(0)
            try {
                ByteArrayInputStream(data).use { bis ->
                    ByteArrayOutputStream().use { bos ->
                        GZIPInputStream(bis).use { gis ->
                            val buf = ByteArray(1024)
                            while (true) {
                                val len = gis.read(buf)
                                if (len == -1) {
                                    break
                                }
                                bos.write(buf, 0, len)
                            }
                            bytes = bos.toByteArray()
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return bytes
        }
    }
}
