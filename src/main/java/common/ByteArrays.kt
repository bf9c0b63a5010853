/** The hex text of a PIN or device-binding value as the import screen formats it for its log (the log line itself is gone), as CommonHelper.bytesToHex. */
package common

import app.ui.common.CommonHelper

object ByteArrays {
    @JvmStatic
    fun check(bytes: ByteArray?): String? = CommonHelper.bytesToHex(bytes)
}
