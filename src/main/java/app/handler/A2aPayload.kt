package app.handler

/**
 * An app-to-app request as the splash screen decodes it ("<code>#<customerCode>#<userId>#<serviceName>"):
 * b = code, c = customer code, d = user ID, e = service name. Kept as [MultiHandler.secondary].
 */
class A2aPayload(@JvmField val kind: Int) {
    @JvmField
    var b: Int = 0

    @JvmField
    var c: Any? = null

    @JvmField
    var d: Any? = null

    @JvmField
    var e: Any? = null
}
