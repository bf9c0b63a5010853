/** Firebase Remote Config's throttled-fetch exception (the library is not on the class path; only the type is tested). */
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigFetchThrottledException(message: String?) : Exception(message)
