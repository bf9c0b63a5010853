package s7

/** What the splash view model asks of its screen: go on to the next one. */
interface SplashHost {
    fun navigateNext()
}
