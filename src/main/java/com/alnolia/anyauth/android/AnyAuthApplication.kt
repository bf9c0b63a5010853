package com.alnolia.anyauth.android

import android.app.Application
import androidx.lifecycle.d0_2
import di.AppComponent

/**
 * The application the manifest names (the code also calls it `app.BaseApplication`). It holds the app's one
 * injection component, the count of theme changes the screens observe, and the flag that forces the next
 * policy refresh.
 */
class AnyAuthApplication : Application(), androidx.work.Configuration.Provider {
    /** Incremented by the theme screen on each change; screens observe it to redraw. */
    @JvmField
    val themeChangeCount: d0_2<Int> = d0_2(0)

    lateinit var component: AppComponent
        private set

    /** WorkManager's set-up, made on its first use (the push service enqueues its work). */
    override val workManagerConfiguration: androidx.work.Configuration
        get() = androidx.work.Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        component = AppComponent(this)
    }

    companion object {
        /** Set to refresh the customer codes on the next policy check, whatever the policy number. */
        @JvmStatic
        var forcePolicyRefresh: Boolean = false
    }
}
