package app

/** The application under the name `OTPActivity` uses. */
typealias BaseApplication = com.alnolia.anyauth.android.AnyAuthApplication
