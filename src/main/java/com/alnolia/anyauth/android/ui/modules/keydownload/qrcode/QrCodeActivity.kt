/*
 * Generates a pairing code, shows it, and uses it to decrypt and check scanned QR payloads before
 * starting device registration. onCreate builds an eight-digit pairing code, stores it with the
 * customer code in the injected qrHelper, and publishes a dashed form through
 * qrCodeViewModel.result. When a scan result arrives, onActivityResult derives an AES key and IV
 * from the pairing code and the payload prefix, decrypts the rest, validates the fields, and
 * stores an outcome code in pendingResult. onResume then acts on that outcome and onPause clears
 * it, so the decrypt step depends on onCreate having set qrHelper first.
 */
package com.alnolia.anyauth.android.ui.modules.keydownload.qrcode

import app.ui.tasks.AuthHolder
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.b0_2
import androidx.appcompat.widget.x_2
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.base.BaseActivity
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity
import dagger.hilt.android.AndroidEntryPoint
import app.bridge.DelegateBridge
import h7.HostContract
import app.ui.common.CommonHelper
import kd.IntentResultParser
import app.ui.compose.ComposeUiUtils
import evlerix.DialogState
import evlerix.DialogType
import evlerix.EvleRixViewModel
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject

/**
 * QR 코드 스캔으로 등록을 진행하는 Activity — {@link BaseActivity} 상속.
 *
 * <p>화면 진입 시 페어링 코드를 생성해 표시하고, 스캔 결과를 페어링 코드로 만든 AES 키로 복호화해
 * customerCode 와 만료 시간을 확인한다. 결과는 {@link #onResume} 에서 처리한다.</p>
 *
 * @see QrCodeViewModel
 */
@AndroidEntryPoint
class QrCodeActivity : BaseActivity(), HostContract, he.b_2 {

    // Hilt's generated injection (Hilt_QrCodeActivity), written out as in the other screens.
    @JvmField
    var injected = false

    init {
        k(app.ui.ActivityInjector(this, 7))
    }

    override fun c(): Any = fe.b_2(this).c()

    /**
     * Holder shared by onCreate and onActivityResult: onCreate writes customerCode and pairingCode
     * and reads weights, and the scan check reads both codes back.
     */
    @Inject
    lateinit var qrHelper: AuthHolder

    lateinit var qrCodeViewModel: QrCodeViewModel


    /**
     * {@code onActivityResult} 에서 얻은 스캔 결과를 [onResume] 에서 처리하기 위해 보관한다.
     */
    var pendingResult: b0_2? = null

    /**
     * qrCodeViewModel is assigned only here, so any use of the lateinit field before this call
     * throws UninitializedPropertyAccessException.
     */
    override fun getViewModel(): EvleRixViewModel {
        qrCodeViewModel = DelegateBridge(this).get(QrCodeViewModel::class.java) as QrCodeViewModel
        return qrCodeViewModel
    }

    /**
     * QR 스캔 결과 및 다른 화면의 결과 콜백.
     *
     * <p>스캔 결과가 있으면 복호화·검증 결과 코드(1: 성공, 2: 형식 오류, 3: customerCode 불일치,
     * 4: 만료)를 [pendingResult] 에 보관한다. 스캔 결과가 아니면 requestCode 6 / 4 를 처리한다.</p>
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // QR 스캔 결과
        val result: x_2? = IntentResultParser.parse(requestCode, resultCode, data)

        // A non-null parse means the result came from the scanner; anything else falls through to
        // the requestCode 6 and 4 handling below.
        if (result != null) {
            val key = result.b as String?

            if (key != null) {

                // Outcome code 2 is the default, so every early exit, failed decryption or
                // swallowed exception reports a format error.
                var parseResult = b0_2(2)
                try {
                    if (qrHelper.customerCode == null || qrHelper.pairingCode == null) {
                        parseResult = b0_2(2)
                    } else if (key.length < 34) {
                        // The payload needs a 32-character prefix plus at least two hex
                        // characters, that is one ciphertext byte, after it.
                        parseResult = b0_2(2)
                    } else {
                        val encryptKey = ByteArray(16)
                        val ivParam = ByteArray(16)
                        val enc = key.substring(0, 32)
                        val decryptData = key.substring(32)
                        // Key material is the eight-digit pairing code followed by the
                        // 32-character prefix, so the same scan only decrypts on the device that
                        // showed the matching code.
                        val keyData = (qrHelper.pairingCode as String) + enc
                        val sb = StringBuffer()

                        // SHA-256 해시 앞 16바이트는 AES 키, 뒤 16바이트는 IV
                        ComposeUiUtils.hashString(keyData, "SHA-256").copyInto(encryptKey, 0, 0, 16)
                        // Each byte is masked to 0..255 and offset by 0x100 so the hex string
                        // always has three digits; substring(1) drops the leading 1, e.g. byte
                        // 0x0a becomes "10a" and then "0a".
                        for (i in encryptKey.indices)
                            sb.append(((encryptKey[i].toInt() and 0x000000ff) + 0x100).toString(16)
                                    .substring(1))

                        val iv = StringBuffer()
                        ComposeUiUtils.hashString(keyData, "SHA-256").copyInto(ivParam, 0, 16, 32)
                        for (i in ivParam.indices)
                            iv.append(((ivParam[i].toInt() and 0x000000ff) + 0x100).toString(16)
                                    .substring(1))

                        // Stays null when the remainder isn't valid hex or decryption throws,
                        // which skips every later check.
                        var cipherBytes: String? = null
                        try {
                            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                            val keySpec = SecretKeySpec(encryptKey, "AES")
                            val ivSpec = IvParameterSpec(ivParam)
                            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
                            val hexBytes = CommonHelper.hexToBytes(decryptData)
                            if (hexBytes != null) {
                                val cipherText = cipher.doFinal(hexBytes)
                                cipherBytes = String(cipherText)
                            }
                        } catch (e: Exception) {

                        }
                        if (cipherBytes != null) {

                            var allset = true
                            // The payload must contain exactly nine '#' separators, ignoring its
                            // last character, giving ten fields ct[0]..ct[9]; for example
                            // "a#b#c#d#e#f#g#h#i#j" passes.
                            if (cipherBytes.isNotEmpty() && cipherBytes != "") {
                                var cnt = 0
                                for (i in 0 until cipherBytes.length - 1) {
                                    if (cipherBytes[i] - '#' == 0)
                                        cnt++
                                }
                                if (cnt == 9) {
                                    allset = true
                                } else
                                    allset = false
                            } else {
                                allset = false
                            }

                            if (allset) {

                                val ct = cipherBytes.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                // customerCode 일치 확인
                                val allCode = ct[1]
                                // Field 1 must equal the customer code copied in onCreate; a
                                // mismatch yields outcome code 3.
                                if ((qrHelper.customerCode as String) == allCode) {
                                    // 만료시간 확인
                                    val qrExpiration = ct[9]
                                    var allReceived = true
                                    // Both the expiry and the current time are read as
                                    // yyyyMMddHHmmss in Asia/Seoul time; formatting and reparsing
                                    // now drops milliseconds, so an expiry equal to the current
                                    // second gives expire 0 and still passes.
                                    val today = SimpleDateFormat(
                                        "yyyyMMddHHmmss",
                                        Locale.KOREA
                                    )
                                    today.timeZone = TimeZone.getTimeZone("Asia/Seoul")
                                    val todate = today.format(Date())

                                    // If either parse throws ParseException, allReceived stays
                                    // true and the expiry check is passed over.
                                    try {
                                        val expireDate = today.parse(qrExpiration)
                                        val toDate = today.parse(todate)

                                        val expire = expireDate!!.time - toDate!!.time

                                        if (expire >= 0) {

                                        } else {
                                            allReceived = false
                                            parseResult = b0_2(4)
                                        }
                                    } catch (e: ParseException) {

                                    }

                                    // On success, fields 3 to 8 are joined with spaces into one
                                    // string assigned to d, and field 2 is assigned to c; onResume
                                    // reads c as the user ID and d as the registration data.
                                    if (allReceived) {
                                        // 표시용 문자열 조합
                                        val length =
                                            ct[3] + ct[4] + "    " + ct[5] + " " + ct[6] + " " + ct[7] + " " + ct[8]
                                        parseResult = b0_2(1)
                                        parseResult.d = length
                                        parseResult.c = ct[2]
                                    }
                                } else
                                    parseResult = b0_2(3)
                            }
                        }
                    }
                } catch (e: Exception) {

                }
                // Stored whatever the outcome and handled in onResume, which runs after the
                // activity returns from the scanner.
                this.pendingResult = parseResult
            }
        } else {
            // requestCode 6 comes back from VerifyActivity started in onResume, and 4 from
            // RegActivity started by the view model's startFidoFlow.
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 6) {
                if (resultCode == RESULT_OK) {
                    try {
                        qrCodeViewModel.registerDevice()
                    } catch(e: Exception) {
                        qrCodeViewModel.errorMessage.value = DialogState(
                            null,
                            getString(R.string.otp_add_fail, e.message),
                            null,
                            DialogType.WARNING,
                            null,
                            null,
                            "\ud655\uc778",
                            "\ucde8\uc18c"
                        )
                    }
                }
            } else if (requestCode == 4) {
                navigateTo(OTPActivity::class.java, false)
            }
        }
    }

    /* ------------------------------------------------------------------ */
    /* Lifecycle                                                           */
    /* ------------------------------------------------------------------ */

    /**
     * 화면 초기화 — 6자리 난수 + "1" + 가중치 검사 숫자로 페어링 코드를 만들어 보관하고 화면에 표시한다.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        qrCodeViewModel.setHost(this)

        // The scan check compares decrypted field 1 against this copy of the view model's customer
        // code.
        qrHelper.customerCode = qrCodeViewModel.customerCode
        var checkDigit: String? = null
        var otp: String? = null
        try {
            // Six draws of nextInt(10) append six decimal digits, each 0 to 9.
            val random = SecureRandom.getInstance("SHA1PRNG")
            otp = ""
            for (i in 0..5) {
                otp += random.nextInt(10) // 6digit: 0~9
            }
        } catch (e: NoSuchAlgorithmException) {

        }

        val builder = StringBuilder().append(otp).append(1)
        // 6자리 난수 + "1" = 7자리 입력
        val sum = otp + "1"
        // Each of the seven digits is multiplied by the weight at the same index and summed; a sum
        // of 137, for example, gives check digit 7. weights must hold at least seven entries.
        if(sum.length == 7) {
            var cnt = 0
            // 각 자리 숫자를 가중치 배열과 곱한 뒤 합산, 그 합의 일의 자리가 검사 숫자
            for (i in 0 until sum.length) {
                val j = i + 1
                cnt += sum.substring(i, j).toInt() * (qrHelper.weights as IntArray)[i]
            }
            checkDigit = (cnt % 10).toString()
        }

        // 6자리 난수 + "1" + 검사 숫자
        val result = builder.append(checkDigit).toString()
        // UI 표시용 "####-####" 형식
        val uiString = result.substring(0, 4) + "-" + result.substring(4, 8)
        // The undashed eight digits, e.g. "12345617", become the key material for decryption,
        // while "1234-5617" is what the screen shows.
        qrHelper.pairingCode = result
        qrCodeViewModel.result.value = uiString
    }

    /**
     * 보관된 스캔 결과를 비운다.
     */
    override fun onPause() {
        super.onPause()
        // Clearing here means a result handled in onResume is not handled again on a later resume,
        // such as the one after VerifyActivity returns.
        pendingResult = null
    }

    /**
     * {@link #onActivityResult} 가 보관한 결과를 처리한다.
     *
     * <ol>
     *   <li>성공(1): 이미 등록된 ID 이면 알림, 아니면 등록 데이터를 저장하고 VerifyActivity 를
     *       requestCode 6 으로 띄운다.</li>
     *   <li>그 외: 결과 코드에 맞는 오류 메시지를 표시한다.</li>
     * </ol>
     */
    override fun onResume() {
        super.onResume()

        pendingResult?.let {
            val model = qrCodeViewModel
            val code = it.b
            // Only outcome 1 carries a user ID; every other code is turned into an error dialog
            // below.
            if (code == 1) {
                val customCode = it.c as String?
                if (model.isRegistered(model.customerCode, customCode)) {
                    val activity = model.hostRef.get() as QrCodeActivity
                    activity.qrCodeViewModel.errorMessage.value = DialogState(
                        null,
                        activity.getString(R.string.dupIDAlert),
                        null,
                        DialogType.WARNING,
                        null,
                        null,
                        "\ud655\uc778",
                        "\ucde8\uc18c"
                    )
                } else {
                    model.userId = customCode
                    val reg_data = it.d as String?
                    // 등록 데이터 저장
                    val repository = model.repository
                    // Saves field 2 as the user ID with the joined display string as registration
                    // data before verification starts.
                    repository.saveCredential(customCode, reg_data)
                    val ticket = repository.getSessionStore().sid
                    val pin = repository.getSessionStore().sessionKey

                    val activity = model.hostRef.get() as QrCodeActivity
                    val intent = Intent(activity, VerifyActivity::class.java)
                    // The result returns to onActivityResult with requestCode 6, where RESULT_OK
                    // leads to registerDevice.
                    intent.putExtra("bundle_request_code", 6)
                    activity.startActivityForResult(intent, 6)
                }
            } else {
                val activity = model.hostRef.get() as QrCodeActivity
                // Maps 2 to invalid format, 3 to customer code mismatch and 4 to expiry; any other
                // code shows the generic QR error.
                val messageId = when (code) {
                    2 -> R.string.qrcode_err_invalid_type
                    3 -> R.string.qrcode_err_customcode_not_match
                    4 -> R.string.qrcode_err_expiration
                    else -> R.string.qrcode_err
                }
                activity.qrCodeViewModel.errorMessage.value = DialogState(
                    null,
                    activity.getString(messageId),
                    null,
                    DialogType.WARNING,
                    null,
                    null,
                    "\ud655\uc778",
                    "\ucde8\uc18c"
                )
            }
        }

    }

}
