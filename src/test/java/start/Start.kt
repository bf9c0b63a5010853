package start

import android.app.Activity
import com.alnolia.anyauth.android.fcm.AnyAuthFirebaseMessagingService
import com.alnolia.fidocombo.authenticator.asm.api.ASMProcessorActivityTest.DeviceUserLocalVerificationActivity
import com.alnolia.fidocombo.authenticator.common.ui.UserLocalVerificationActivity
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.fingerprint.FingerprintManager
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadow.api.Shadow

/**
 * The start: the host's part, no more. Launches the manifest's launcher activity (or -Dstart.activity=CLASS, or the
 * deep link -Dstart.uri=URI; -Dstart.extras=KEY=VALUE,... adds String extras), then performs the steps of -Dstart.steps, separated by ';':
 * `tap:TEXT` (click what shows TEXT), `type:TEXT` (into the focused or first text field), `back`, `wait:MS`,
 * `allow:PERMISSION` (the user allows it in the system's dialog, e.g. `allow:CAMERA`), `adminqr:USER@COMPANY[@MINUTES]`
 * (the administrator, told the pairing code the screen shows, has the server stand-in make the registration QR,
 * valid for MINUTES, default 10, negative for one already expired), `scan:TEXT` (the scanner's camera reads TEXT, or
 * with no TEXT the last `adminqr`), `push:USER@COMPANY[@TYPE]` (the server stand-in queues a sign-in request, TYPE PUSH
 * by default, and FCM delivers the queued data to the app's messaging service), `notification[:TEXT]` (the user taps
 * the last notification's action showing TEXT, or with no TEXT the notification itself), `finger[:fail]` (an enrolled finger, or
 * another, on the sensor: to the biometric prompt if one is shown, else to FingerprintManager), `relaunch` (the user closes
 * the app and opens it again), `drag:X,Y X,Y ...` (a finger's path in dp). An activity that finishes hands its result to the one that started it for one.
 * After each step it prints the current activity and saves a PNG of the screen under target/screens/.
 * Run by the README's start command; surefire leaves it out of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone's screen: 360x760 dp at 480 dpi.
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class Start {
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    private var shot = 0
    /** Who started each activity for a result, and with what request code. */
    private val callers = mutableMapOf<Activity, Pair<ActivityController<out Activity>, Int>>()
    private var adminQr = ""
    /** The ASM screen an `asm` step sent its request to, until it answers. */
    private var asmRequest: Activity? = null
    /** Fingers the sensor refused in a row; the fifth locks it out, as the platform does. */
    private var failedFingers = 0

    @Test
    fun start() {
        // The device's AndroidKeyStore provider and the servers the app talks to (stand-ins, stubs/host).
        keystore.AndroidKeyStoreProvider.install()
        val app = RuntimeEnvironment.getApplication()
        val server = server.HostSetup.start(app)
        // The device: its ANDROID_ID and a fingerprint sensor with one finger enrolled.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true)
        fingerprints().apply { setIsHardwareDetected(true); setDefaultFingerprints(1) }
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).apply {
            setCanAuthenticate(true); setAuthenticatorType(android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        // FCM hands the app its token once it is created, as on a device's first run.
        Robolectric.setupService(AnyAuthFirebaseMessagingService::class.java).onNewToken("fcm-token-start")
        val intent = System.getProperty("start.uri")?.takeIf { it.isNotEmpty() }?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
            ?: System.getProperty("start.activity")?.takeIf { it.isNotEmpty() }?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // -Dstart.extras=KEY=VALUE,... : String extras of the starting Intent (what the calling app would put).
        System.getProperty("start.extras", "").split(',').filter { '=' in it }.forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        // -Dstart.extra.KEY=VALUE: one String extra whole (e.g. a JSON request).
        System.getProperties().stringPropertyNames().filter { it.startsWith("start.extra.") }.forEach { intent.putExtra(it.removePrefix("start.extra."), System.getProperty(it)) }
        // -Dstart.partner[=FILE]: the partner OTP app is installed, with the accounts of FILE or (Maven's "true") of the server stand-in's users.
        System.getProperty("start.partner")?.let { partner.PartnerApp.install(app, partner.PartnerApp.accounts(it.removePrefix("true"))) }
        // -Dstart.config=FILE: the remote configuration's server side, written where its stand-in reads it.
        System.getProperty("start.config")?.let { File(it).copyTo(File(app.filesDir, config.RemoteConfig.FILE_NAME), true) }
        if (intent.component == null) intent.component = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.let {
            android.content.ComponentName(it.packageName, it.name)
        }
        launch(intent)
        report("start")
        for (step in System.getProperty("start.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                // A dialog over the screen takes the tap first.
                "tap" -> check((dialogs(top()).asReversed() + top().window.decorView).any { tap(it, arg) }) { "nothing shows '$arg'" }
                "type" -> check((dialogs(top()).asReversed() + top().window.decorView).any { type(it, arg) }) { "no text field" }
                "back" -> top().onBackPressed()
                // The clock and the wall clock move together, so the app's threads and servers can answer meanwhile.
                "wait" -> repeat((arg.toLong() / 10).toInt()) {
                    ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS)
                    Thread.sleep(10)
                    settle()
                }
                "allow" -> {
                    shadowOf(app).grantPermissions(if ('.' in arg) arg else "android.permission.$arg")
                    // The system's dialog covered the screen: it pauses and resumes, and answers the screen's request.
                    controllers.last { !it.get().isFinishing }.pause().resume()
                    shadowOf(top()).lastRequestedPermission?.let { r ->
                        top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, IntArray(r.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_GRANTED })
                    }
                }
                "adminqr" -> {
                    val (user, company) = arg.split('@').let { it[0] to it[1] }
                    val minutes = arg.split('@').getOrElse(2) { "10" }.toLong()
                    val pairing = nodes(top().window.decorView).flatMap(::texts).first { it.matches(Regex("[0-9]{4}-[0-9]{4}")) }
                    adminQr = server.registrationQr(company, user, pairing, System.currentTimeMillis() + minutes * 60_000)
                    println("[start] $step: pairing code $pairing -> $adminQr")
                }
                "finger" -> finger(arg == "fail")
                "relaunch" -> relaunch()
                "drag" -> drag(arg.split(' ').filter { it.isNotEmpty() }.map { p -> p.split(',').let { it[0].toFloat() to it[1].toFloat() } })
                "scan" -> camera.QrCamera.read(top(), arg.ifEmpty { adminQr })
                "push" -> {
                    val (user, company) = arg.split('@').let { it[0] to it[1] }
                    server.queuePush(company, user, arg.split('@').getOrElse(2) { "PUSH" })
                    val service = Robolectric.setupService(AnyAuthFirebaseMessagingService::class.java)
                    for (data in server.takePushes("$user@$company")) {
                        service.onMessageReceived(com.google.firebase.messaging.RemoteMessage.Builder("anyauth@fcm.example").setData(data).build())
                    }
                }
                "notification" -> {
                    val shown = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.last()
                    println("[start] $step: ${shown.extras.getCharSequence("android.title")} / ${shown.extras.getCharSequence("android.text")}")
                    val pending = if (arg.isEmpty()) shown.contentIntent else shown.actions.first { it.title.toString() == arg }.actionIntent
                    launch(shadowOf(pending).savedIntent)
                }
                "a2a" -> appToApp(arg)
                // A FIDO client sends its ASM request (the `message` extra) to the authenticator's ASM for a result.
                "asm" -> {
                    launch(Intent().setClassName(app, "com.alnolia.fidocombo.authenticator.asm.api.ASMProcessorActivity").putExtra("message", arg), forResult = true)
                    asmRequest = controllers.last().get()
                }
                "signinqr" -> {
                    val (user, company) = arg.split('@').let { it[0] to it[1] }
                    // A sign-in page shows the transaction's QR; the request is not pushed.
                    val tid = server.queuePush(company, user, "QR").getValue("tid")
                    adminQr = server.qrText(tid)
                    server.takePushes("$user@$company")
                    showQr(adminQr, "target/screens/signin-$tid.png")
                    println("[start] $step: tid $tid, the page's QR in target/screens/signin-$tid.png -> $adminQr")
                }
                else -> error("unknown step '$step'")
            }
            settle()
            asmRequest?.takeIf { it.isFinishing }?.let { println("[start] asm response: " + shadowOf(it).resultIntent?.getStringExtra("message")); asmRequest = null }
            report(step)
        }
        server.close()
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent, forResult: Boolean = false, caller: Pair<ActivityController<out Activity>, Int>? = null) {
        // The client's verification screen sets its result twice; the platform returns the first (see ASMProcessorActivityTest).
        val cls = (if (intent.component!!.className == UserLocalVerificationActivity::class.java.name) DeviceUserLocalVerificationActivity::class.java
            else Class.forName(intent.component!!.className)) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent)
        // A screen started for a result knows its caller's package, as on a device.
        if (forResult || caller != null) shadowOf(controller.get()).setCallingPackage(RuntimeEnvironment.getApplication().packageName)
        caller?.let { callers[controller.get()] = it }
        controllers += controller.setup()
        settle()
    }

    /** Runs the main looper and starts each activity the app asked for, as the system would. */
    private fun settle() {
        repeat(20) {
            ShadowLooper.idleMainLooper()
            // An activity that finished as it started the next one (the splash) asked for it too.
            deliverResults()
            // The started lists are the instrumentation's, one for all, last in first out: the caller is the top activity.
            // All it asked for is taken before any starts, so each keeps its caller and request code (an ASM's replies come later).
            val caller = controllers.lastOrNull { !it.get().isFinishing }
            val asked = generateSequence {
                val forResult = controllers.lastOrNull()?.let { shadowOf(it.get()).peekNextStartedActivityForResult() }
                val next = controllers.asReversed().firstNotNullOfOrNull { shadowOf(it.get()).nextStartedActivity }
                    ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                if (next != null && forResult != null && forResult.intent === next) shadowOf(controllers.last().get()).nextStartedActivityForResult
                next?.let { it to forResult?.takeIf { f -> f.intent === next }?.requestCode }
            }.toList().asReversed().filter { it.first.component != null }
            if (asked.isEmpty()) return
            for ((next, requestCode) in asked) launch(next, caller = requestCode?.let { code -> caller?.let { it to code } })
        }
    }

    /** A finished activity started for a result hands it to its caller, which resumes, as the system does. */
    private fun deliverResults() {
        for (done in callers.keys.filter { it.isFinishing }) {
            val (caller, request) = callers.remove(done)!!
            caller.pause()
            if (done is DeviceUserLocalVerificationActivity) shadowOf(caller.get()).internalCallDispatchActivityResult(null, request, done.resultCode, done.result)
            else shadowOf(caller.get()).internalCallDispatchActivityResult(null, request, shadowOf(done).resultCode, shadowOf(done).resultIntent)
            caller.resume()
            ShadowLooper.idleMainLooper()
        }
    }

    private fun fingerprints(): ShadowFingerprintManager =
        Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager::class.java))

    private fun top(): Activity = controllers.last { !it.get().isFinishing }.get()

    private fun report(step: String) {
        val activity = top()
        println("[start] $step -> ${activity.javaClass.name}")
        if (prompting()) println("[start]   under the system's biometric prompt '${ShadowBiometricPrompt.getCurrentPrompt()!!.title}' (finger, finger:fail)")
        val view = activity.window.decorView
        if (view.width > 0 && view.height > 0) {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            // The activity's dialogs are windows of their own: drawn over it, centred, as the screen shows them.
            for (window in dialogs(activity)) {
                canvas.save()
                canvas.translate((view.width - window.width) / 2f, (view.height - window.height) / 2f)
                window.draw(canvas)
                canvas.restore()
            }
            val file = File("target/screens/%02d-%s.png".format(shot++, step.replace(Regex("[^A-Za-z0-9]+"), "_").take(40)))
            file.parentFile.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /** The root views of the windows (dialogs) the activity shows over its own. */
    private fun dialogs(activity: Activity): List<View> = runCatching {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        views.filterIsInstance<View>().filter { v ->
            v !== activity.window.decorView && v.isAttachedToWindow && v.width > 0 && v.height > 0 &&
                generateSequence(v.context) { (it as? android.content.ContextWrapper)?.baseContext }.any { it === activity }
        }
    }.getOrDefault(emptyList())

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty() + listOfNotNull(node.config.getOrElseNullable(SemanticsProperties.EditableText) { null }))
            .map(AnnotatedString::text) + node.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null }.orEmpty()

    private fun tap(root: View, text: String): Boolean {
        findView(root) { it is TextView && it.text.toString() == text }?.let { v ->
            v.requestRectangleOnScreen(android.graphics.Rect(0, 0, v.width, v.height), true)
            generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable }?.performClick()
            return true
        }
        val node = nodes(root).firstOrNull { n -> texts(n).any { it == text } } ?: return false
        val target = generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config } ?: return false
        scrollIntoView(root, node)
        target.config[SemanticsActions.OnClick].action?.invoke()
        return true
    }

    private fun type(root: View, text: String): Boolean {
        val field = findView(root) { it is EditText && it.hasFocus() } ?: findView(root) { it is EditText }
        if (field is EditText) {
            field.append(text)
            return true
        }
        val node = nodes(root).firstOrNull { SemanticsActions.SetText in it.config && it.config.getOrElseNullable(SemanticsProperties.Focused) { null } == true }
            ?: nodes(root).firstOrNull { SemanticsActions.SetText in it.config } ?: return false
        val current = node.config.getOrElseNullable(SemanticsProperties.EditableText) { null }?.text.orEmpty()
        node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(current + text))
        return true
    }

    private fun findView(view: View, match: (View) -> Boolean): View? {
        if (view.visibility == View.VISIBLE && match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findView(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** The QR code a sign-in page shows, as a PNG. */
    private fun showQr(text: String, path: String) {
        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400)
        val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
        for (x in 0 until 400) for (y in 0 until 400) bitmap.setPixel(x, y, if (matrix[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        File(path).apply { parentFile.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * `a2a:USER@COMPANY[@SERVICE]`: another app binds com.alnolia.remote.RemoteService and sends its OTP request
     * (what 4000, "0#COMPANY#USER#SERVICE" sealed with the mirae-a2a cipher under SHA-256 of the device's model), as
     * RemoteServiceTest does; the reply it decrypts is printed when it comes.
     */
    private fun appToApp(arg: String) {
        val (user, company) = arg.split('@').let { it[0] to it[1] }
        val key = java.security.MessageDigest.getInstance("SHA-256").digest((android.os.Build.MODEL ?: "AppToApp").toByteArray())
        val plain = "0#$company#$user#" + arg.split('@').getOrElse(2) { "Caller" }
        val time = System.currentTimeMillis()
        val verify = java.security.MessageDigest.getInstance("SHA-256").digest(plain.toByteArray())
        val caller = android.os.Messenger(object : android.os.Handler(android.os.Looper.getMainLooper()) {
            override fun handleMessage(msg: android.os.Message) {
                val reply = msg.data
                val sealed = reply.getByteArray("enc_message")
                val opened = sealed?.let { com.alnolia.remote.RemoteCipher.decryptMessage(it, key, reply.getByteArray("verify_message"), reply.getLong("time")) }
                println("[start] a2a reply: return_code ${reply.get("return_code")}" + (opened?.let { " -> " + String(it) } ?: ""))
            }
        })
        val binder = Robolectric.buildService(com.alnolia.remote.RemoteService::class.java).create().get().onBind(Intent())
        android.os.Messenger(binder).send(android.os.Message.obtain(null, 4000).apply {
            replyTo = caller
            data = android.os.Bundle().apply {
                putLong("time", time)
                putByteArray("enc_message", com.alnolia.remote.RemoteCipher.encryptMessage(plain.toByteArray(), key, verify, time))
                putByteArray("verify_message", verify)
            }
        })
    }

    /** What the user taps below the fold is scrolled up into the window first, by its nearest scrolling parent. */
    private fun scrollIntoView(root: View, node: SemanticsNode) {
        // Unclipped: boundsInWindow is empty for what is out of view.
        val below = node.positionInWindow.y + node.size.height - root.height
        if (below <= 0) return
        val list = generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.ScrollBy in it.config } ?: return
        list.config[SemanticsActions.ScrollBy].action?.invoke(0f, below + 16 * root.resources.displayMetrics.density)
        ShadowLooper.idleMainLooper()
    }

    /** A touch on the sensor: the biometric prompt shown takes it, else FingerprintManager's request; five refused in a row lock the sensor out. */
    private fun finger(fail: Boolean) {
        failedFingers = if (fail) failedFingers + 1 else 0
        if (!prompting()) {
            if (fail) fingerprints().authenticationFails() else fingerprints().authenticationSucceeds()
        } else if (!fail) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        else if (failedFingers < 5) ShadowBiometricPrompt.failCurrentSessionOnce()
        else ShadowBiometricPrompt.authenticateCurrentSessionWithError(android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts. Try again later.")
    }

    /** Whether the system's biometric prompt is over the top screen (androidx's fragment there; a request left by a screen since closed is not shown). */
    private fun prompting() = ShadowBiometricPrompt.getCurrentPrompt() != null &&
        (top() as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.findFragmentByTag("androidx.biometric.BiometricFragment") != null

    /** The user closes the app (every screen finishes and is destroyed) and opens it again from the launcher, on the same data and servers. */
    private fun relaunch() {
        for (controller in controllers.asReversed()) {
            val activity = controller.get()
            if (activity.isDestroyed) continue
            activity.finish()
            // This start pauses no screen that another covers; those without a lifecycle of their own are resumed.
            val state = (activity as? androidx.lifecycle.LifecycleOwner)?.lifecycle?.currentState ?: androidx.lifecycle.Lifecycle.State.RESUMED
            if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) controller.pause()
            if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) controller.stop()
            controller.destroy()
        }
        ShadowLooper.idleMainLooper()
        controllers.clear()
        callers.clear()
        // What the closing screens still asked to start goes with them.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        launch(launcher.setClassName(app, app.packageManager.resolveActivity(launcher, 0)!!.activityInfo.name))
    }

    /** A finger's path over the window, points in dp: down on the first, a move each frame (16 ms) at a finger's pace, up on the last; a point given twice in a row is a hold of a long press. */
    private fun drag(points: List<Pair<Float, Float>>) {
        val view = top().window.decorView
        val density = view.resources.displayMetrics.density
        val down = android.os.SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, y: Float) {
            val event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x * density, y * density, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
            // The clock and the wall clock move together, as for `wait` (Compose times a long press on the wall clock).
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(16)
        }
        send(android.view.MotionEvent.ACTION_DOWN, points[0].first, points[0].second)
        for ((from, to) in points.zipWithNext()) {
            // Half a dp a millisecond; the same point again holds the finger still past the long-press time.
            val distance = Math.hypot((to.first - from.first).toDouble(), (to.second - from.second).toDouble())
            val frames = if (distance == 0.0) (android.view.ViewConfiguration.getLongPressTimeout() + 200) / 16 else maxOf(2, (distance / 8).toInt())
            for (i in 1..frames) send(android.view.MotionEvent.ACTION_MOVE, from.first + (to.first - from.first) * i / frames, from.second + (to.second - from.second) * i / frames)
        }
        send(android.view.MotionEvent.ACTION_UP, points.last().first, points.last().second)
    }
}
