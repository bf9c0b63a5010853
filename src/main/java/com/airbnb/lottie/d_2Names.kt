/** `com.airbnb.lottie.d_2.c()`: the Lottie listener notification the merged task runner posts (variant 8); the app's `d_2` is its PIN check, so this library step runs in no job. */
package com.airbnb.lottie

fun d_2.c(): Unit = throw UnsupportedOperationException("library internals (com.airbnb.lottie.d_2.c)")
