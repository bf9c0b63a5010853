/*
 * Runs one of several deferred tasks chosen by a, with b and c holding the two objects that task
 * needs, so each task can be posted as a plain Runnable. The tasks cover running a wrapped task
 * and then calling its j0_2, handing a RestartRunnable to an activity, and updating semantics
 * through DataSaver. Others deliver a provider value once, add to a value collection, or load a
 * migration image or request its data. The rest start RegActivity from push settings, deliver a
 * loaded font, and finish a scheduled job.
 */
package androidx.appcompat.app

import activityhooks.RestartRunnable
import android.app.job.JobParameters
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.LongSparseArray
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.core.content.res.ResourcesCompat
import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse
import com.alnolia.anyauth.android.ui.modules.fido.reg.RegActivity
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListViewModel
import com.alnolia.anyauth.android.ui.modules.otp.info.push.PushSettingActivity
import com.alnolia.anyauth.android.ui.modules.otp.info.push.PushSettingViewModel
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.inject.Provider
import providers.ValueCollection
import providers.ValueProvider
import saving.DataSaver
import semantics.SemanticsChangeTracker

class i0_2(val b: Any?, val a: Int, val c: Any?) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                val task = c as Runnable
                val executor = b as j0_2
                executor.javaClass
                try {
                    // The finally makes j0_2.a() run even when the task throws, before the
                    // exception propagates.
                    task.run()
                } finally {
                    executor.a()
                }
            }
            1 -> {
                val activity = b as ComponentActivity
                val dispatcher = c as OnBackPressedDispatcher
                activity.a.a(RestartRunnable(dispatcher, activity))
            }
            2 -> {
                DataSaver.update(b as SemanticsChangeTracker, c as LongSparseArray<*>)
                return
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val provider = b as ValueProvider<Any?>
                @Suppress("UNCHECKED_CAST")
                val wrapper = c as Provider<Any?>
                // provide() can run only once; if a value is already recorded, this throws.
                if (provider.provided !== ValueProvider.NOT_PROVIDED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending callback is taken out and the value recorded under the provider's
                // lock, and the callback itself runs after the lock is released.
                val callback = synchronized(provider) {
                    val pending = provider.pendingCallback
                    provider.pendingCallback = null
                    provider.provided = wrapper
                    pending
                }
                // With no callback pending, the recorded value waits for a later registration.
                callback?.onProvided(wrapper)
                return
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val collection = b as ValueCollection<Any?>
                @Suppress("UNCHECKED_CAST")
                val wrapper = c as Provider<Any?>
                // Before values exist, the provider itself is queued; once they exist, its value
                // is fetched with get() inside the lock and added directly.
                synchronized(collection) {
                    if (collection.values == null) {
                        collection.pendingProviders.add(wrapper)
                    } else {
                        collection.values!!.add(wrapper.get())
                    }
                }
                return
            }
            5 -> {
                val model = b as MigrationListViewModel
                val directory = model.authContract.getChallenge()
                val name = c as String
                val fileName = directory + "/" + name + ".png"
                // If the file exists, it is decoded and a new map is published that combines the
                // current results with this image, so observers receive a fresh map rather than a
                // changed one. A file that fails to decode ends the task without requesting data.
                if (a_2.I(fileName)) {
                    val decodeBitmapFile = a_2.C(fileName)
                    if (decodeBitmapFile != null) {
                        val results = model.migrationResults
                        @Suppress("UNCHECKED_CAST")
                        val value = results.d() as Map<String, Bitmap>?
                        val hashMap = HashMap<String, Bitmap>()
                        if (value != null) {
                            hashMap.putAll(value)
                        }
                        hashMap[name] = decodeBitmapFile
                        hashMap.size
                        results.k(hashMap)
                        return
                    }
                    return
                }
                // Names containing Mira never lead to a data request.
                if (name.contains("Mira")) {
                    return
                }
                model.fetchCustomerData(name)
                return
            }
            6 -> {
                val model = b as PushSettingViewModel
                // The session store receives the customer suffix and prefix, a new
                // CustomerCodeResponse carrying the url from c, and the registered flag; then
                // RegActivity is started with request code 4.
                model.auth.getSessionStore().suffix = model.customerSuffix
                model.auth.getSessionStore().prefix = model.customerPrefix
                model.auth.getSessionStore().customerCodeResponse = CustomerCodeResponse()
                model.auth.getSessionStore().customerCodeResponse.setFidoUrl(c as String)
                model.auth.getSessionStore().fidoRegistered = true
                val activity = model.activityHolder.get() as PushSettingActivity
                activity.javaClass
                activity.startActivityForResult(Intent(activity, RegActivity::class.java), 4)
                return
            }
            7 -> {
                (b as ResourcesCompat.FontCallback).onFontRetrieved(c as Typeface)
                return
            }
            else -> {
                (b as JobInfoSchedulerService).jobFinished(c as JobParameters, false)
                return
            }
        }
    }
}
