/*
 * Base screen that sets up the window, the theme and a Compose view around a view model, then runs
 * a chain of root checks in onCreate. Subclasses supply the view model by overriding getViewModel
 * or createViewModel. onCreate reads it for a pending snackbar message, the theme name and the
 * content, and caches it in viewModel. Each root check runs only while every earlier one found
 * nothing. A hit shows a toast, sets rootDetected, wipes the session and closes all screens.
 * onActivityResult hands scan results to the view model, and the remaining helpers start or close
 * screens.
 */
package com.alnolia.anyauth.android.ui.base

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.x_2
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.theme.colors.BaseContent
import app.theme.colors.BaseTheme
import app.theme.colors.TransparentContent
import app.ui.common.CommonHelper
import app.ui.compose.ComposeUiUtils
import app.ui.tasks.DecorViewHolder
import app.ui.tasks.SystemBarsControllerApi30
import app.ui.tasks.SystemBarsControllerLegacy
import work.runtime.AuthResultReceiver
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.splash.SplashActivity
import com.scottyab.rootbeer.RootBeerNative
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.Arrays
import java.util.NoSuchElementException
import java.util.Scanner
import log.RootLog
import observer.DialogRequestObserver
import parser.MetadataParser
import root.RootConstants
import scan.ScanResultParser
import util.CoroutineUtils
import evlerix.EvleRixViewModel
import evlerix.SnackbarState

/**
 * BaseActivity is a generic [AppCompatActivity] that hosts a Compose view.
 *
 * @param V can be any ViewModel object that extends EvleRixViewModel .
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Filled by onCreate when content is set; getViewModel neither reads nor writes it.
     */
    private var viewModel: EvleRixViewModel? = null

    /**
     * Assigned in onCreate right after setContentView; reading it before then throws, since it is
     * lateinit.
     */
    lateinit var composeView: ComposeView

    /**
     * Read by onCreate in two places, so it must be set before that step. When true, onCreate
     * picks the Transparent-prefixed style and TransparentContent instead of BaseTheme and
     * BaseContent.
     */
    @JvmField
    var transparentTheme = false

    /**
     * onCreate sets this to true only when one of its root checks finds something; isRootDetected
     * exposes it read-only.
     */
    @JvmField
    var rootDetected = false

    /**
     * [getViewModel] returns the viewModel corresponding to this activity
     *
     * @return An instance of EvleRixViewModel
     *
     */
    open fun getViewModel(): EvleRixViewModel = createViewModel()

    /** The same as [getViewModel], under the name some screens override. */
    open fun createViewModel(): EvleRixViewModel = throw IllegalStateException("${javaClass.name} has no view model")

    val isRootDetected: Boolean
        get() = rootDetected

    /** addOnContextAvailableListener under its R8 name: the written-out Hilt injection registers with it. */
    fun k(listener: d.a_2) = addOnContextAvailableListener(listener)

    /** The default view-model factory (R8 name): the app's, which builds each view model with the component's parts. */
    open fun d(): ViewModelProvider.Factory = uf.a_2.D(this, super.defaultViewModelProviderFactory)

    /**
     * Every lookup of the default factory goes through d(), so a subclass that overrides d changes
     * the factory that view models of this activity are built with.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = d()

    /**
     * When ScanResultParser returns a result, super is not called at all. A result whose b payload
     * is null is dropped without any callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val scanResult: x_2? = ScanResultParser.parseActivityResult(requestCode, resultCode, data)
        if (scanResult != null) {
            val scannedData: String? = scanResult.b as String?
            if (scannedData != null) {
                // Text that MetadataParser accepts as a deep link goes to handleTkQrResult with
                // the pair's first and second parts. Any other text goes to handleQrData
                // unchanged.
                val tkDeepLink = MetadataParser.parseDeepLink(scannedData)
                if (tkDeepLink != null) {
                    getViewModel().handleTkQrResult(tkDeepLink.first, tkDeepLink.second, null)
                } else {
                    getViewModel().handleQrData(scannedData, null)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is removed once the message is queued, so a later read of this same intent
        // object finds no message.
        intent?.let {
            if (it.hasExtra("snackbar_message")) {
                val message = it.getStringExtra("snackbar_message")
                if (message != null) {
                    getViewModel().successMessage.setValue(SnackbarState(message, null, null, 1))
                    it.removeExtra("snackbar_message")
                }
            }
        }
        CommonHelper.setDecorFitsSystemWindows(window, false)

        // Both bars are made transparent before applySystemBars chooses the brightness of their
        // icons.
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        applySystemBars()

        // The style is looked up by name. If currentTheme() returns X, the result is style X, or
        // TransparentX when transparentTheme is set. An exception from the view model or the
        // lookup leaves the manifest theme in place.
        try {
            val themeName = getViewModel().currentTheme()
            val transparentThemeName = "Transparent${getViewModel().currentTheme()}"

            if (transparentTheme) {
                setTheme(
                    resources.getIdentifier(
                        transparentThemeName,
                        "style",
                        packageName,
                    ),
                )
            } else {
                setTheme(
                    resources.getIdentifier(
                        themeName,
                        "style",
                        packageName,
                    ),
                )
            }
        } catch (e: Exception) {
            // Do Nothing and just show the deafult theme
        }
        // setTheme above has to run before this call, so the inflated layout picks up the chosen
        // style.
        setContentView(R.layout.activity_compose_base)
        composeView = findViewById<ComposeView>(R.id.compose_view)!!
        // Reuses a cached view model if there is one. Otherwise it asks the subclass once and
        // stores the answer, so both content lambdas share a single instance.
        val contentViewModel = viewModel ?: getViewModel()
        viewModel = contentViewModel

        if (transparentTheme) {
            composeView.setContent {
                TransparentContent(contentViewModel)
            }
        } else {
            composeView.setContent {
                BaseTheme(contentViewModel) {
                    BaseContent(contentViewModel)
                }
            }
        }

        // Used only by the two installed-package checks below; the hasBinary checks call the class
        // statically instead.
        val authResultHelper = AuthResultReceiver(1, this)

        // First check: fixed absolute paths to su or Superuser.apk. The first path that exists
        // ends the loop.
        val suPaths: Array<String> =
            arrayOf<String>(
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
            )

        // Each later check sits inside if (!rooted), so the checks run in order and stop after the
        // first hit. A new check needs the same guard, or it will run even after detection.
        var rooted = false
        for (path in suPaths) {
            if (File(path).exists()) {
                rooted = true
                break
            }
        }

        if (!rooted) {
            // Second check: File(dir, "su") joins each directory with su, so /sbin/ is tested as
            // /sbin/su.
            val paths =
                arrayOf<String>(
                    // list with common paths
                    "/sbin/",
                    "/system/bin/",
                    "/system/xbin/",
                    "/data/local/xbin/",
                    "/data/local/bin/",
                    "/system/sbin/",
                    "/su/bin/",
                    "/system/bin/.ext/",
                    "/system/usr/we-need-root/",
                )
            for (path in paths) {
                if (File(path, "su").exists()) {
                    rooted = true
                    break
                }
            }
        }

        if (!rooted) {
            var process: Process? = null
            try {
                // Third check: any output line from /system/xbin/which su counts as found. An
                // exception, such as a missing which binary, leaves rooted false.
                process = Runtime.getRuntime().exec(arrayOf<String>("/system/xbin/which", "su"))
                val inread = BufferedReader(InputStreamReader(process.inputStream))
                if (inread.readLine() != null) {
                    rooted = true
                }
            } catch (e: Throwable) {
                // A failing lookup counts as not found
            } finally {
                // The child process is destroyed on every path, including when exec or the read
                // fails.
                process?.destroy()
            }
        }

        if (!rooted) {
            // Fourth and fifth checks: RootConstants' two package lists are copied into mutable
            // lists and checked separately with isAnyPackageInstalled.
            val pathsList: MutableList<String> = ArrayList(Arrays.asList(*RootConstants.primaryPackages))
            rooted = authResultHelper.isAnyPackageInstalled(pathsList)
        }
        if (!rooted) {
            val paths: MutableList<String> = ArrayList()
            paths.addAll(Arrays.asList(*RootConstants.secondaryPackages))
            rooted = authResultHelper.isAnyPackageInstalled(paths)
        }
        if (!rooted) {
            rooted = AuthResultReceiver.hasBinary("su")
        }

        if (!rooted) {
            // Property check: a getprop line counts when it contains both the key and the
            // bracketed value. For example, the line [ro.secure]: [0] contains ro.secure and [0],
            // so it matches. Matching is by substring.
            val properties = HashMap<String, String>()
            properties["ro.debuggable"] = "1"
            properties["ro.secure"] = "0"
            var propProcess: Process? = null
            val infoLines: List<String>? = try {
                propProcess = Runtime.getRuntime().exec("getprop")
                val inputStream = propProcess.inputStream
                if (inputStream != null) {
                    // With the \A delimiter, next() returns the whole stream as one token, which
                    // is then split into lines. Empty output makes next() throw
                    // NoSuchElementException, which is caught and gives null.
                    Scanner(inputStream).useDelimiter("\\A").use { it.next() }.split("\n")
                } else {
                    null
                }
            } catch (e: IOException) {
                e.printStackTrace()
                null
            } catch (e: NoSuchElementException) {
                e.printStackTrace()
                null
            } finally {
                propProcess?.destroy()
            }
            // Null output means nothing was found. After a hit, every remaining line and key is
            // still scanned, and each match is logged.
            if (infoLines != null) {
                for (info in infoLines) {
                    for (key in properties.keys) {
                        if (info.contains(key)) {
                            val value = "[" + properties[key] + "]"
                            if (info.contains(value)) {
                                RootLog.warn(key + " = " + value + " detected!")
                                rooted = true
                            }
                        }
                    }
                }
            }
        }

        if (!rooted) {
            var mountProcess: Process? = null
            val mountLines: List<String>? = try {
                // Mount check: reads the whole mount output the same way as getprop above.
                mountProcess = Runtime.getRuntime().exec("mount")
                val inputStream = mountProcess.inputStream
                if (inputStream != null) {
                    Scanner(inputStream).useDelimiter("\\A").use { it.next() }.split("\n")
                } else {
                    null
                }
            } catch (e: IOException) {
                e.printStackTrace()
                null
            } catch (e: NoSuchElementException) {
                e.printStackTrace()
                null
            } finally {
                mountProcess?.destroy()
            }
            if (mountLines != null) {
                for (line in mountLines) {
                    // Fields are split on single spaces and trailing empty fields are dropped. A
                    // line such as dev on /system type ext4 (ro,seclabel) gives /system at index 2
                    // and the options at index 5. Lines with fewer than six fields are logged and
                    // skipped.
                    val args = line.split(" ").dropLastWhile { it.isEmpty() }
                    if (args.size < 6) {
                        RootLog.debug("Error formatting mount line: " + line)
                    } else {
                        val mountPoint = args[2]
                        var mountOptions = args[5]
                        for (pathToCheck in RootConstants.readOnlyPaths) {
                            if (mountPoint.equals(pathToCheck, ignoreCase = true)) {
                                // Parentheses are stripped before splitting on commas, so
                                // (rw,relatime) yields rw and relatime. rw is then matched without
                                // regard to case.
                                mountOptions = mountOptions.replace("(", "").replace(")", "")
                                for (option in mountOptions.split(",")) {
                                    if (option.equals("rw", ignoreCase = true)) {
                                        RootLog.warn(pathToCheck + " path is mounted with rw permissions! " + line)
                                        rooted = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!rooted) {
            // Check to see if the android build tags contain test-keys
            val buildTags = Build.TAGS
            // A null Build.TAGS counts as not found.
            rooted = buildTags != null && buildTags.contains("test-keys")
        }

        if (!rooted) {
            var process: Process? = null
            try {
                // Same lookup as the third check, but runs which by bare name instead of
                // /system/xbin/which. An exception sets rooted to false.
                process = Runtime.getRuntime().exec(arrayOf<String>("which", "su"))
                rooted = BufferedReader(InputStreamReader(process.inputStream)).readLine() != null
            } catch (e: Throwable) {
                rooted = false
            } finally {
                process?.destroy()
            }
        }

        if (!rooted) {
            // The native check runs only when the RootBeer native library loaded; otherwise it
            // just logs and leaves rooted false.
            if (!RootBeerNative().wasNativeLibraryLoaded()) {
                RootLog.debug("We could not load the native library to test for root")
            } else {
                val binaryPaths = RootConstants.binaryPaths()
                // Appends su to each entry from RootConstants.binaryPaths(), so an entry such as
                // /system/bin/ becomes /system/bin/su. A count from checkForRoot above zero means
                // found.
                val nativeSuPaths = Array(binaryPaths.size) { binaryPaths[it] + "su" }
                val rootBeerNative = RootBeerNative()
                try {
                    rootBeerNative.setLogDebugMessages(true)
                    rooted = rootBeerNative.checkForRoot(nativeSuPaths) > 0
                } catch (e: UnsatisfiedLinkError) {
                    rooted = false
                }
            }
        }

        if (!rooted) {
            rooted = AuthResultReceiver.hasBinary("magisk")
        }

        // onCreate keeps going after a hit. The dialog observer below is still registered, while
        // finishAffinity closes the screens.
        if (rooted) {
            Toast.makeText(this, getString(R.string.rooting), Toast.LENGTH_LONG).show()
            rootDetected = true
            clearSessionAndExit() // 보안 데이터 파기 및 종료
        }

        // Observe dialog requests
        getViewModel().dialogRequestLive.observe(this, DialogRequestObserver(17, this))
    }

    /**
     * Passes the session's key and secret arrays to ComposeUiUtils.wipeArrays. It then nulls the
     * handles and user data and marks the session locked, all before any screen closes. It works
     * on the object that getSession returns.
     */
    fun clearSessionAndExit() {
        val session = getViewModel().repository.getSession()
        ComposeUiUtils.wipeArrays(session.keyBytes, session.secretBytes)
        session.keyHandle = null
        session.secretHandle = null
        session.userData = null
        session.unlocked = false
        finishAffinity() // 모든 관련 화면을 한 번에 종료
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the current task, so the splash screen becomes its
     * only activity and Back cannot return here.
     */
    fun openSplash() {
        startActivity(
            Intent(this, SplashActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            },
        )
    }

    fun applySystemBars() {
        // When following the system theme, lightBars is true outside night mode. Otherwise it is
        // true for theme indexes below 3, so index 2 gives light bars and index 3 gives dark ones.
        val lightBars = if (getViewModel().repository.useSystemTheme()) {
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES
        } else {
            getViewModel().repository.getThemeIndex() < 3
        }
        // status and navigation bars
        val decorView: View = window.decorView
        val activityWindow: Window = window
        if (Build.VERSION.SDK_INT >= 30) {
            DecorViewHolder(decorView).view = decorView
        }
        // Release 30 and later get SystemBarsControllerApi30, older releases the legacy
        // controller. Either way, status and navigation bars receive the same flag.
        val controller: CoroutineUtils = if (Build.VERSION.SDK_INT >= 30) {
            SystemBarsControllerApi30(activityWindow)
        } else {
            SystemBarsControllerLegacy(activityWindow)
        }
        controller.setLightStatusBars(lightBars)
        controller.setLightNavigationBars(lightBars)
    }

    /** The same as [navigateTo]. */
    fun launch(destination: Class<*>, finish: Boolean) = navigateTo(destination, finish)

    /** Closes this screen. */
    fun close() = finish()

    /** Leaves this screen (the error dialogs' action). */
    fun exitScreen() = finish()

    /** Starts the app again from the splash screen, on a fresh task. */
    fun restartScreen() = openSplash()

    /** Closes every screen of the app (a request that came from outside is done). */
    fun finishApp() = finishAffinity()

    /**
     * When finish is true, this screen closes right after the new one starts, so Back from the new
     * screen skips it.
     */
    fun navigateTo(destination: Class<*>, finish: Boolean) {
        startActivity(
            Intent(
                this,
                destination,
            ),
        )
        if (finish) this.finish()
    }

    companion object {
        @JvmField
        val NOT_ROOTED: Int = 0
    }
}
