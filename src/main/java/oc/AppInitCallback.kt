package oc

/** The start-up hook of the FIDO library: [initLib] prepares it before the first screen uses it. */
interface AppInitCallback {
    fun initLib()
}
