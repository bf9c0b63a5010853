package com.airbnb.lottie

import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternViewModel
import java.util.concurrent.Callable

/**
 * An R8-merged background step; kind 3 follows a wrong lock pattern: the stored retry count goes up, and the
 * result is the new count, or -1 once it reaches the pattern's limit ([LockPatternViewModel.maxRetries]).
 */
@Suppress("ClassName")
class l_2(private val kind: Int, private val target: Any) : Callable<Any> {
    override fun call(): Any {
        val viewModel = target as LockPatternViewModel
        val repository = viewModel.repository
        repository.incrementRetryCount()
        val count = repository.getRetryCount()
        return if (count >= viewModel.maxRetries) -1 else count
    }
}
