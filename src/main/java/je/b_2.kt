/**
 * `je.b_2`, R8's merge of static helpers: `A` is `Float.coerceIn(min, max)`; the FIDO screens' `K` checks the
 * relying party's answer to a sent UAF response (161 when its status is OK, else its status code, recorded as
 * the session's error) and `q` decodes an account's hex secret.
 */
@file:Suppress("ClassName")

package je

import android.app.Activity
import app.ui.common.CommonHelper
import com.alnolia.fido.uaf.application.ServerResponse
import com.alnolia.fido.uaf.application.StatusCode
import fido.uaf.UafSession

object b_2 {
    @JvmStatic
    fun A(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun K(activity: Activity?, response: String?): Int {
        val serverResponse = try {
            ServerResponse.fromJSON(response)
        } catch (e: Exception) {
            null
        }
        if (serverResponse == null) {
            UafSession.getInstance().setError(225, "serverResponse is not readable")
            return 225
        }
        if (serverResponse.statusCode == StatusCode.OK) {
            return 161
        }
        UafSession.getInstance().setError(serverResponse.statusCode, serverResponse.description)
        return serverResponse.statusCode
    }

    @JvmStatic
    fun q(hex: String?): ByteArray? = CommonHelper.hexToBytes(hex)

    /**
     * A library composable the merged restart block restarts (variant 7); the library registers its
     * own restart, so the app never runs this.
     */
    @JvmStatic
    fun m(entries: List<*>?, values: Map<*, *>?, onAction: Function0<*>?, composer: androidx.compose.runtime.Composer?, changed: Int) {
        throw UnsupportedOperationException("library restart (je.b_2.m)")
    }
}
