package root

/** RootBeer's constants (the library keeps them package-private): the lists and paths the root check reads. */
object RootConstants {
    /** Root management apps. */
    @JvmField
    val primaryPackages: Array<String> = arrayOf(
        "com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
        "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su", "com.topjohnwu.magisk",
        "com.kingroot.kinguser", "com.kingo.root", "com.smedialink.oneclickroot", "com.zhiqupk.root.global",
        "com.alephzain.framaroot",
    )

    /** Apps that patch or crack others, which need root. */
    @JvmField
    val secondaryPackages: Array<String> = arrayOf(
        "com.koushikdutta.rommanager", "com.koushikdutta.rommanager.license", "com.dimonvideo.luckypatcher",
        "com.chelpus.lackypatch", "com.ramdroid.appquarantine", "com.ramdroid.appquarantinepro",
        "com.android.vending.billing.InAppBillingService.COIN", "com.android.vending.billing.InAppBillingService.LUCK",
        "com.chelpus.luckypatcher", "com.blackmartalpha", "org.blackmart.market", "com.allinone.free",
        "com.repodroid.app", "org.creeplays.hack", "com.baseappfull.fwd", "com.zmapp", "com.dv.marketmod.installer",
        "org.mobilism.android", "com.android.wp.net.log", "com.android.camera.update", "cc.madkite.freedom",
        "com.solohsu.android.edxp.manager", "org.meowcat.edxposed.manager", "com.xmodgame", "com.cih.game_cih",
        "com.charles.lpoqasert", "catch_.me_.if_.you_.can_",
    )

    /** Paths that a phone mounts read-only. */
    @JvmField
    val readOnlyPaths: Array<String> = arrayOf("/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc")

    private val suPaths = arrayOf(
        "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/", "/system/bin/",
        "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/", "/system/usr/we-need-root/",
        "/system/xbin/", "/cache/", "/data/", "/dev/",
    )

    /** The directories a binary is looked for in: the known su directories and those of PATH, each ending in '/'. */
    @JvmStatic
    fun binaryPaths(): Array<String> {
        val paths = ArrayList(suPaths.asList())
        val sysPaths = System.getenv("PATH")
        if (sysPaths == null || sysPaths == "") {
            return paths.toTypedArray()
        }
        for (path in sysPaths.split(":")) {
            val dir = if (path.endsWith("/")) path else "$path/"
            if (!paths.contains(dir)) {
                paths.add(dir)
            }
        }
        return paths.toTypedArray()
    }
}
