/** `com.airbnb.lottie.d0_2`, LottieTask's posted result notification (`c()`), as the merged task runner runs it (variant 8); the app shows Lottie through lottie-compose, so this runs in no job. */
@file:Suppress("ClassName")

package com.airbnb.lottie

class d0_2 {
    fun c(): Unit = throw UnsupportedOperationException("library internals (com.airbnb.lottie.d0_2.c)")
}
