/**
 * `com.airbnb.lottie.w_2`, LottieDrawable's async progress update as the merged task runner reads it (variant 7):
 * [Y] the update lock, [o] the composition layer (null before a composition is set), [b] the animator (`a()` its
 * progress). Library internals that no job of the app runs (the app shows Lottie through lottie-compose).
 */
@file:Suppress("ClassName")

package com.airbnb.lottie

import java.util.concurrent.Semaphore

class w_2 {
    fun interface Layer {
        fun setProgress(progress: Float)
    }

    fun interface Animator {
        fun a(): Float
    }

    @JvmField val Y: Semaphore = Semaphore(1)
    @JvmField var o: Layer? = null
    @JvmField var b: Animator = Animator { 0f }
}
