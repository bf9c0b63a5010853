/*
 * STAND-IN for the start-up hook that the splash screen's holder (AuthResultReceiver kind 28) carries: the SDK that
 * supplied it is not in the tree. Nothing here needs preparing before the first screen (the FIDO client, its ASM and
 * the remote configuration work as they are), so initLib has no work to do.
 */
package oc

class LibraryInitializer : AppInitCallback {
    override fun initLib() {}
}
