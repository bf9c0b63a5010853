/*
 * Saves and checks install-referrer data for an AppRuntime. storeReferrer turns a source name and
 * a bundle of strings into a URI and stores it with a wall-clock timestamp. hasStoredReferrer and
 * isReferrerExpired read that timestamp back and compare its age with a configured lifetime.
 * checkCompatibility depends on kind: kind 0 compares the installed com.android.vending package
 * version to a threshold, and any other kind tests whether debug logging is on.
 */
package app.measurement;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import packages.PackageHelper;
import wrappers.PackageQuery;

public final class ReferrerHelper {
    public final int kind;
    public final AppRuntime app;

    public ReferrerHelper(AppRuntime app, int kind) {
        this.kind = kind;
        this.app = app;
    }

    public ReferrerHelper(MeasurementService service) {
        this.kind = 0;
        this.app = service.runtime;
    }

    public void storeReferrer(String source, Bundle bundle) {
        AppRuntime runtime = this.app;
        Worker worker = runtime.worker;
        AppRuntime.requireInitialized(worker);
        // Storing must happen on the worker thread, after the worker is initialized.
        worker.checkOnThread();
        // The referrer is stored only while the runtime is not enabled. When it is enabled, this
        // method does nothing.
        if(!runtime.isEnabled()) {
            String uri = null;
            if(!bundle.isEmpty()) {
                // An empty source becomes "auto". Example: source "" with bundle {a="1"} builds
                // the relative URI "auto?a=1".
                String path = true == source.isEmpty() ? "auto" : source;
                Uri.Builder builder = new Uri.Builder();
                builder.path(path);
                for(String key: bundle.keySet()) {
                    builder.appendQueryParameter(key, bundle.getString(key));
                }
                uri = builder.build().toString();
            }

            // An empty bundle leaves uri null, so nothing is stored and the old timestamp stays.
            if(!TextUtils.isEmpty(uri)) {
                Storage storage = runtime.storage;
                AppRuntime.requireReady(storage);
                storage.referrerUri.store(uri);
                AppRuntime.requireReady(storage);
                runtime.clock.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                storage.referrerTimestamp.set(currentTimeMillis);
            }
        }
    }

    public boolean checkCompatibility() {
        AppRuntime runtime = this.app;
        switch(this.kind) {
            case 0: {
                boolean compatible = false;
                try {
                    PackageQuery packageQuery = PackageHelper.getQuery(runtime.context);
                    if(packageQuery == null) {
                        Logger logger = runtime.logger;
                        AppRuntime.requireInitialized(logger);
                        logger.verbose.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
                    }
                    else if(packageQuery.getPackageInfo(128, "com.android.vending").versionCode >= 80837300) {
                        compatible = true;
                    }
                }
                catch(Exception e) {
                    Logger logger = runtime.logger;
                    AppRuntime.requireInitialized(logger);
                    logger.verbose.logValue(e, "Failed to retrieve Play Store version for Install Referrer");
                }

                return compatible;
            }
            default: {
                // Returns true only when no custom log tag is set and the logger's tag is loggable
                // at level 3 (debug).
                if(TextUtils.isEmpty(runtime.customLogTag)) {
                    Logger logger = runtime.logger;
                    AppRuntime.requireInitialized(logger);
                    if(Log.isLoggable(logger.getTag(), 3)) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    public boolean hasStoredReferrer() {
        Storage storage = this.app.storage;
        AppRuntime.requireReady(storage);
        // A positive timestamp means a referrer was stored. Zero or a negative value means none.
        return storage.referrerTimestamp.get() > 0L;
    }

    public boolean isReferrerExpired() {
        // With no stored referrer, there is nothing to expire, so the result is false.
        if(!this.hasStoredReferrer()) {
            return false;
        }

        AppRuntime runtime = this.app;
        runtime.clock.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        Storage storage = runtime.storage;
        AppRuntime.requireReady(storage);
        // Example: stored at 1000, now 5000, lifetime 3000 gives an age of 4000, which is more
        // than 3000, so the referrer has expired. An age exactly equal to the lifetime does not
        // count as expired.
        return currentTimeMillis - storage.referrerTimestamp.get() > runtime.config.getLong(null, Features.REFERRER_TTL);
    }
}
