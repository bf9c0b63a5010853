/*
 * Dispatches Handler messages by the mode held in a, which is fixed at construction, with b
 * holding the object that mode acts on. Mode 0 sends dialog button messages to their click
 * listener, taking the dialog from a weak reference in b, or dismisses the dialog carried in the
 * message. Mode 1 turns message 4000 into a fresh splash-activity launch from the RemoteService in
 * b. Any other mode reads a migration result bundle, decrypts and parses the accounts, and splits
 * them into new and already registered ones. It then publishes local images, requests missing ones
 * and posts the new accounts to the view model reached through the CallbackHolder in b.
 */
package androidx.appcompat.app

import app.migration.service.OtpAccount
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import app.bridge.DelegateBridge
import callback.CallbackHolder
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListActivity
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListViewModel
import com.alnolia.anyauth.android.ui.modules.splash.SplashActivity
import com.alnolia.biotp.common.DeviceID
import com.alnolia.remote.RemoteCipher
import com.alnolia.remote.RemoteService
import evlerix.DialogState
import evlerix.DialogType
import evlerix.RunnableInvoker
import java.lang.ref.WeakReference
import java.util.Objects
import app.migration.MigrationFinisher
import org.json.JSONArray

class e_2 : Handler {
    /**
     * The mode selector never changes after construction. The no-argument constructor picks 0, so
     * b must hold a WeakReference before any button message arrives, because the cast there does
     * not accept null.
     */
    val a: Int
    /**
     * The owner object, whose type depends on a: a WeakReference to the dialog for 0, a
     * RemoteService for 1, and a CallbackHolder for any other value.
     */
    var b: Any? = null

    constructor() {
        this.a = 0
    }

    constructor(kind: Int, owner: Any?) {
        this.a = kind
        this.b = owner
    }

    override fun handleMessage(message: Message) {
        when (a) {
            0 -> {
                // Button messages go to the click listener in obj; what == 1 dismisses the dialog in obj
                when (message.what) {
                    -3, -2, -1 -> {
                        // The values -3, -2 and -1 match DialogInterface.BUTTON_NEUTRAL,
                        // BUTTON_NEGATIVE and BUTTON_POSITIVE, so what is passed on unchanged as
                        // the button id.
                        val listener = message.obj as DialogInterface.OnClickListener
                        // If the dialog has already been collected, the listener receives null as
                        // its dialog.
                        val dialog = (b as WeakReference<*>).get() as DialogInterface?
                        listener.onClick(dialog, message.what)
                    }
                    1 -> {
                        val dialog = message.obj as DialogInterface
                        dialog.dismiss()
                    }
                }
            }
            1 -> {
                Objects.toString(message)
                // Only what 4000 is handled here; every other message falls through to the base
                // Handler.
                if (message.what == 4000) {
                    val service = b as RemoteService
                    val intent = Intent(service.applicationContext, SplashActivity::class.java).apply {
                        // The whole Message travels as a Parcelable extra under this key.
                        // A copy: the looper recycles the Message once this returns (a device's startActivity parcels it first).
                        putExtra("REQUEST_A2A_OTP", Message.obtain(message))
                        // NEW_TASK is required to start an activity from a Service context.
                        // CLEAR_TASK, which only acts together with NEW_TASK, drops any existing
                        // task so the splash screen starts fresh, and EXCLUDE_FROM_RECENTS keeps
                        // it out of the recents list.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    service.startActivity(intent)
                } else {
                    super.handleMessage(message)
                }
            }
            else -> {
                // Migration result: decrypt the OTP accounts and publish the ones not registered yet
                val bundle = message.data
                // A missing return_code is reported as 0005, and any code other than 0000 is shown
                // to the user as it stands.
                val returnCode = bundle.getString("return_code")
                val holder = b as CallbackHolder
                if (returnCode != null) {
                    if ("0000" == returnCode) {
                        val encMessageBytes = bundle.getByteArray("enc_message")
                        val verifyMessageBytes = bundle.getByteArray("verify_message")
                        // Both byte arrays are needed to decrypt; if either is absent the result
                        // is reported as 0005.
                        if (encMessageBytes != null && verifyMessageBytes != null) {
                            val activity = holder.activity as MigrationListActivity
                            val deviceId = DeviceID.getAndroidId(activity)
                            val time = bundle.getLong("time")
                            // decryptMessage gets the device id, the verify bytes and the time
                            // from the bundle; a null result is reported as 0002.
                            val decryptMessage = RemoteCipher.decryptMessage(encMessageBytes, deviceId.getDeviceId(), verifyMessageBytes, time)
                            if (decryptMessage != null) {
                                val message1 = String(decryptMessage)
                                val otpAccounts = arrayListOf<OtpAccount>()
                                try {
                                    // Expects a JSON array of objects. Any exception ends the loop
                                    // but keeps the accounts added so far, so a bad entry cuts the
                                    // list short rather than discarding it.
                                    val jsonArray = JSONArray(message1)
                                    var i = 0
                                    while (i < jsonArray.length()) {
                                        val jsonObject = jsonArray.getJSONObject(i)
                                        val otpInfo = jsonObject.getString("otpInfo")
                                        val otpInfoMap = hashMapOf<String, String>()
                                        // otpInfo is read as newline-separated key=value lines,
                                        // split at the first '='. For example, 'sn=A=B' gives key
                                        // sn and value A=B, and a line without '=' maps to an
                                        // empty value. A later duplicate key overwrites the
                                        // earlier one.
                                        for (line in otpInfo.split("\n")) {
                                            val index = line.indexOf("=")
                                            val key: String
                                            val value: String
                                            if (index == -1) {
                                                key = line
                                                value = ""
                                            } else {
                                                key = line.substring(0, line.indexOf("="))
                                                value = line.substring(line.indexOf("=") + 1)
                                            }
                                            otpInfoMap[key] = value
                                        }
                                        val otpAccount = OtpAccount()
                                        // Only the first four characters of imageName are kept,
                                        // and that prefix later keys both the duplicate check and
                                        // the image file name. A shorter name throws, which ends
                                        // parsing through the catch.
                                        otpAccount.imageName = jsonObject.getString("imageName").substring(0, 4)
                                        otpAccount.cName = jsonObject.getString("cName")
                                        // createTime must be present and numeric; otherwise !! or
                                        // toInt() throws, and this entry and all later ones are
                                        // dropped.
                                        otpAccount.createTime = otpInfoMap["createTime"]!!.toInt()
                                        otpAccount.secureKey = jsonObject.getString("secureKey")
                                        otpAccount.sn = otpInfoMap["sn"]
                                        otpAccount.userId = jsonObject.getString("userId")
                                        otpAccounts.add(otpAccount)
                                        i++
                                    }
                                } catch (exception: Exception) {
                                    // ignore
                                }
                                // If no account could be parsed at all, the result is reported as
                                // 0006.
                                if (otpAccounts.size > 0) {
                                    val delegateBridge = holder.bridge as DelegateBridge
                                    val list = arrayListOf<OtpAccount>()
                                    for (otpAccount in otpAccounts) {
                                        val migrationListViewModel = delegateBridge.delegate as MigrationListViewModel
                                        val contract = migrationListViewModel.authContract
                                        // An account counts as registered when findByInfoKey
                                        // returns something for userId@imageName, for example
                                        // user01@ABCD.
                                        if (contract.findByInfoKey(otpAccount.userId + "@" + otpAccount.imageName) == null) {
                                            otpAccount.status = 1 // to be imported (completeMigration takes state 1)
                                            list.add(otpAccount)
                                        } else {
                                            otpAccount.status = 2
                                        }
                                        // Because this runs inside the loop, the warning dialog is
                                        // raised once, on the last account, and only when none of
                                        // the accounts was new. The image passes and the list
                                        // posting below still run afterwards.
                                        if (list.isEmpty() && otpAccount === otpAccounts.last()) {
                                            val noData = contract.getString(R.string.migration_no_data)
                                            val noDataSub: String? = contract.getString(R.string.migration_no_data_sub)
                                            val finisher = MigrationFinisher(delegateBridge, 2)
                                            val action = RunnableInvoker(finisher, 1)
                                            migrationListViewModel.dialogEvent.k(
                                                DialogState(null, noData, noDataSub, DialogType.WARNING, action, null, "\ud655\uc778", "\ucde8\uc18c")
                                            )
                                        }
                                    }
                                    val migrationListViewModel2 = delegateBridge.delegate as MigrationListViewModel
                                    val bitmapMap = hashMapOf<String, Bitmap?>()
                                    val contract2 = migrationListViewModel2.authContract
                                    // First pass: for each new account whose image file already
                                    // exists under getChallenge(), the file is decoded and stored
                                    // under its four-character imageName.
                                    for (otpAccount2 in list) {
                                        val file = contract2.getChallenge() + "/" + otpAccount2.imageName + ".png"
                                        if (a_2.I(file)) {
                                            val decodeBitmapFile = a_2.C(file)
                                            if (decodeBitmapFile != null) {
                                                bitmapMap[otpAccount2.imageName!!] = decodeBitmapFile
                                            }
                                        }
                                    }
                                    // Images are published only when at least one decoded, so an
                                    // empty map never reaches migrationResults.
                                    if (!bitmapMap.isEmpty()) {
                                        migrationListViewModel2.migrationResults.j(bitmapMap)
                                    }
                                    // Second pass: each new account without a local image file
                                    // requests customer data, except names that contain Mira.
                                    for (otpAccount3 in list) {
                                        val file = contract2.getChallenge() + "/" + otpAccount3.imageName + ".png"
                                        if (!a_2.I(file) && !otpAccount3.imageName!!.contains("Mira")) {
                                            migrationListViewModel2.fetchCustomerData(otpAccount3.imageName!!)
                                        }
                                    }
                                    // The posted list holds only the new accounts, with status 1,
                                    // so it can be posted empty after the warning dialog.
                                    migrationListViewModel2.migrationList.j(list)
                                } else {
                                    (holder.bridge as DelegateBridge).showMigrationDialog("0006")
                                }
                            } else {
                                (holder.bridge as DelegateBridge).showMigrationDialog("0002")
                            }
                        } else {
                            (holder.bridge as DelegateBridge).showMigrationDialog("0005")
                        }
                    } else {
                        (holder.bridge as DelegateBridge).showMigrationDialog(returnCode)
                    }
                } else {
                    (holder.bridge as DelegateBridge).showMigrationDialog("0005")
                }
            }
        }
    }
}
