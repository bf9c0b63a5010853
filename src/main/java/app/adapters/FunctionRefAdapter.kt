/*
 * Runs one of 29 actions on a stored receiver when this function reference is called with no
 * arguments. The case index fixed at construction picks the action. Most cases cast the receiver
 * to a view model and act on its navigator's activity: they start screens, show a dialog, start a
 * scan or a server request, or end the app. A few cases work on views or on focus state instead,
 * and case 12 updates every tracked focus event node. There is no shared mutable state; each call
 * depends only on the receiver and caseIndex.
 */
package app.adapters

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.contentcapture.ContentCaptureSession
import androidx.activity.ComponentActivity
import androidx.compose.ui.tooling.ComposeViewAdapter
import b.c0_2
import b.e
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeActivity
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeViewModel
import com.alnolia.anyauth.android.ui.modules.dynamic.DynamicLinkActivity
import com.alnolia.anyauth.android.ui.modules.guide.GuideActivity
import com.alnolia.anyauth.android.ui.modules.guide.GuideViewModel
import com.alnolia.anyauth.android.ui.modules.keydownload.id.IdInputActivity
import com.alnolia.anyauth.android.ui.modules.keydownload.id.IdInputViewModel
import com.alnolia.anyauth.android.ui.modules.keydownload.qrcode.QrCodeActivity
import com.alnolia.anyauth.android.ui.modules.keydownload.qrcode.QrCodeViewModel
import com.alnolia.anyauth.android.ui.modules.logout.LogoutActivity
import com.alnolia.anyauth.android.ui.modules.logout.LogoutViewModel
import com.alnolia.anyauth.android.ui.modules.menu.MenuActivity
import com.alnolia.anyauth.android.ui.modules.menu.MenuViewModel
import com.alnolia.anyauth.android.ui.modules.menu.auth.AuthSettingActivity
import com.alnolia.anyauth.android.ui.modules.menu.auth.AuthSettingViewModel
import com.alnolia.anyauth.android.ui.modules.menu.theme.ThemeActivity
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListActivity
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity
import com.alnolia.anyauth.android.ui.modules.otp.OTPViewModel
import com.alnolia.anyauth.android.ui.modules.otp.info.OTPInfoActivity
import com.alnolia.anyauth.android.ui.modules.otp.info.OTPInfoViewModel
import com.alnolia.anyauth.android.ui.modules.otp.info.push.PushSettingActivity
import com.alnolia.anyauth.android.ui.modules.permission.PermissionActivity
import com.alnolia.anyauth.android.ui.modules.permission.PermissionViewModel
import com.alnolia.anyauth.android.ui.modules.qrscan.QRScanActivity
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity
import com.alnolia.anyauth.android.ui.modules.verify.biometric.BiometricActivity
import com.alnolia.anyauth.android.ui.modules.verify.biometric.BiometricViewModel
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternActivity
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternViewModel
import d2.a1_2
import d2.g0_2
import d2.x1_2
import kd.a
import kd.b
import kd.c
import je.b
import je.d
import kg.i0_2
import kotlin.jvm.internal.i_2
import api.TimeApi
import base.BaseViewModel
import base.DialogAction
import base.DialogData
import evlerix.DialogType
import base.MessageEvent
import callbacks.CapturedAction
import callbacks.ReceiverAction
import constants.AuthMode
import constants.PermissionConstants
import menu.MenuCallback
import menu.MenuIndexedCallback
import request.CustomerInfoRequest
import scheduler.SchedulerProvider

/**
 * caseIndex is fixed for the adapter's life and picks the branch that invoke runs. The superclass
 * gets the same constructor arguments in a different order: flags go second and receiver fourth,
 * so keep that order if the call changes.
 */
class FunctionRefAdapter(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, val caseIndex: Int) : i_2(arity, flags, owner, receiver, name, signature), sf.a_2 {
  /**
   * Each branch casts the receiver to its own type, so an index paired with the wrong receiver
   * fails with ClassCastException. Almost every branch returns done; case 4 returns a
   * capture-session wrapper or null, and case 6 returns whatever A() returns.
   */
  override fun invoke(): Any? {
    // Read once here for cases 12 and 13, which compare against or assign this state.
    val inactive = j1.r_2.Inactive
    val done = gf.n_2.a
    return when (caseIndex) {
      0 -> {
        (this.receiver as ComposeViewAdapter).requestLayout()
        done
      }
      1 -> {
        val viewModel = this.receiver as CustomerCodeViewModel
        val currentTimeMillis = System.currentTimeMillis()
        // The timestamp is saved before the enrolment check, so it is recorded whether the app
        // navigates or only shows a message.
        val dataManager = viewModel.dataManager
        dataManager.setTimestamp(currentTimeMillis)
        if (dataManager.isEnrolled2()) {
          (viewModel.navigator.get() as CustomerCodeActivity).launch(MigrationListActivity::class.java, false)
        } else {
          val message = dataManager.getString(R.string.migration_no_app)
          // Nothing is launched when isEnrolled2 is false; the user only gets the migration_no_app
          // text as a message event.
          viewModel.message.j(MessageEvent(message, null, null, 1))
        }
        done
      }
      2 -> {
        (this.receiver as c0_2).e()
        done
      }
      3 -> {
        (this.receiver as c0_2).e()
        done
      }
      4 -> {
        val view = this.receiver as View
        // The version is read once and checked twice. API 30 and up runs the f4 call, and API 29
        // and up tries to build a session wrapper. On API 28 or lower the result is null.
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 30) {
          f4.a_2.a(view)
        }
        var captureSession: h2.b_2? = null
        if (sdkInt >= 29) {
          val session: ContentCaptureSession? = h2.a_2.a(view)
          if (session != null) {
            // The wrapper is only built when the platform returns a session, so a view without one
            // also yields null.
            captureSession = h2.b_2(session, view)
          }
        }
        captureSession
      }
      5 -> {
        val view = this.receiver as e2.w_2
        if (!view.isFocused && !view.hasFocus()) {
          if (view.hasFocus()) {
            // If a child of this view has focus then clear it.
            val currentFocus = view.findFocus()
            currentFocus?.clearFocus()
            view.clearFocus()
          }
        } else {
          view.clearFocus()
        }
        done
      }
      // Unlike the other cases, this returns the result of A() directly instead of done.
      6 -> (this.receiver as e2.w_2).A()
      7 -> {
        val viewModel = this.receiver as GuideViewModel
        val dataManager = viewModel.dataManager
        // The enrolled flag is set before any branch is chosen. The lock state wins over a stored
        // secure key, and the customer-code screen is the fallback when neither applies.
        dataManager.setEnrolled()
        if (dataManager.isLocked()) {
          val activity = viewModel.navigator.get() as GuideActivity
          activity.startActivity(Intent(activity, DynamicLinkActivity::class.java))
          // The guide is finished after starting the dynamic-link screen, so Back does not return
          // to it.
          activity.finish()
        } else if (dataManager.getSecureKey() != null) {
          val activity: ComponentActivity = viewModel.navigator.get() as GuideActivity
          val intent = Intent(activity, VerifyActivity::class.java)
          // Request code 7 is used both as the extra and as the result request code. The
          // VerifyActivity result therefore reaches GuideActivity under 7.
          intent.putExtra("bundle_request_code", 7)
          intent.putExtra("bundle_auth_mode", AuthMode.AUTH_MODE_LOGIN)
          activity.startActivityForResult(intent, 7)
        } else {
          (viewModel.navigator.get() as GuideActivity).launch(CustomerCodeActivity::class.java, true)
        }
        done
      }
      8 -> {
        ((this.receiver as IdInputViewModel).navigator.get() as IdInputActivity)
          .launch(QrCodeActivity::class.java, false)
        done
      }
      9 -> {
        val activity = (this.receiver as QrCodeViewModel).navigator.get() as QrCodeActivity
        // The pending result is cleared before the scanner opens, so a result from an earlier scan
        // cannot be reused.
        activity.pendingResult = null
        val intentIntegrator = kd.a_2(activity)
        val extras = intentIntegrator.b
        // Options go into the integrator's extras map before a() is called. The target activity is
        // also set first, so the scan starts with orientation unlocked, mode "REG" and
        // QRScanActivity as the screen.
        extras.put("SCAN_ORIENTATION_LOCKED", false)
        intentIntegrator.c = QRScanActivity::class.java
        extras.put("SCAN_MODE", "REG")
        intentIntegrator.a()
        done
      }
      10 -> {
        ((this.receiver as LogoutViewModel).navigator.get() as LogoutActivity).finishAffinity()
        // finishAffinity closes the task's activities, then System.exit(0) ends the process. The
        // done value is never actually returned to the caller.
        System.exit(0)
        done
      }
      11 -> {
        ((this.receiver as LogoutViewModel).navigator.get() as LogoutActivity).close()
        done
      }
      12 -> {
        val manager = this.receiver as j1.g_2
        val activeTarget = manager.c.get() as j1.s_2?
        val focusTargets = manager.d
        val focusEvents = manager.e
        if (activeTarget == null) {
          // No active focus target: every pending focus event node becomes inactive.
          val elements = focusEvents.b
          val metadata = focusEvents.a
          // Each metadata word covers a group of 8 element slots, and the last word is not
          // scanned. With 3 words, lastIndex is 1, so only groups 0 and 1 are visited.
          val lastIndex = metadata.size - 2
          if (lastIndex >= 0) {
            var i = 0
            while (true) {
              var slot = metadata[i]
              // A group whose word fails this mask test is skipped without reading any of its
              // elements.
              if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                // For i below lastIndex, i - lastIndex is negative, its inverse is non-negative
                // and the shift gives 0, so count is 8. At i == lastIndex the inverse of 0 is -1,
                // the shift gives 1 and count is 7.
                val count = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until count) {
                  // The lowest byte of the shifted word belongs to slot j. A byte below 128 marks
                  // an occupied slot, and its element index is i*8+j; for example, i=1 and j=2
                  // gives 10.
                  if ((slot and 0xffL) < 128L) {
                    (elements[(i shl 3) + j] as j1.e_2).M(inactive)
                  }
                  slot = slot shr 8
                }
                // A group that scanned fewer than 8 slots is the last one, so the loop ends there.
                if (count != 8) {
                  break
                }
              }
              if (i == lastIndex) {
                break
              }
              i++
            }
          }
        } else if (activeTarget.n) {
          // The active target is also checked against the focus-target set before its state is
          // read with J0.
          if (focusTargets.c(activeTarget)) {
            activeTarget.K0()
          }
          val activeState = activeTarget.J0()
          if (!activeTarget.a_4.n) {
            a2.a_2.b("visitAncestors called on an unattached node")
          }
          // The walk starts at the active target's own node, so the target itself is the first
          // node with bit 0x400 and brings focusTargetCount to 1.
          var node: e1.o_2? = activeTarget.a_4
          var layoutNode: g0_2? = d2.f.v(activeTarget)
          var focusTargetCount = 0
          // Walk up the ancestors and update the focus event nodes in between.
          while (layoutNode != null) {
            // A layout node's chain is only scanned when its head node's bit set includes some bit
            // of 0x1400. Otherwise the walk goes straight to the parent layout node.
            if (((layoutNode.N.f_2 as e1.o_2).d and 0x1400) != 0) {
              while (node != null) {
                val kindSet = node.c
                if ((kindSet and 0x1400) != 0) {
                  if ((kindSet and 0x400) != 0) {
                    focusTargetCount++
                  }
                  if (node is j1.e_2 && focusEvents.c(node)) {
                    // Event nodes reached before a second focus target is seen get the active
                    // target's own state. Nodes above a further target get ActiveParent.
                    if (focusTargetCount <= 1) {
                      node.M(activeState)
                    } else {
                      node.M(j1.r_2.ActiveParent)
                    }
                    // Each updated node is removed from the pending set, so the scan that follows
                    // only reaches nodes off the ancestor path.
                    focusEvents.l(node)
                  }
                }
                node = node.e
              }
            }
            // The walk moves to the parent layout node and starts again from its chain's e node.
            // It ends when no parent is left.
            layoutNode = layoutNode.u()
            val chain: a1_2? = layoutNode?.N
            node = if (chain != null) chain.e as x1_2 else null
          }
          // Remaining focus event nodes are not above the active target.
          val elements = focusEvents.b
          val metadata = focusEvents.a
          val lastIndex = metadata.size - 2
          if (lastIndex >= 0) {
            var i = 0
            while (true) {
              var slot = metadata[i]
              if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                val count = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until count) {
                  if ((slot and 0xffL) < 128L) {
                    (elements[(i shl 3) + j] as j1.e_2).M(inactive)
                  }
                  slot = slot shr 8
                }
                if (count != 8) {
                  break
                }
              }
              if (i == lastIndex) {
                break
              }
              i++
            }
          }
        }
        // Cleanup runs after either branch, including when the target's n flag is false and no
        // node was visited. The f flag is reset last.
        manager.b.invoke()
        focusTargets.b()
        focusEvents.b()
        manager.f = false
        done
      }
      13 -> {
        val owner = this.receiver as j1.j_2
        // c is invoked when l is null or when f_2 reports the Inactive state; otherwise nothing
        // happens.
        if (owner.l == null || owner.f_2.J0() == inactive) {
          owner.c.invoke()
        }
        done
      }
      14 -> {
        val viewModel = this.receiver as MenuViewModel
        viewModel.setLoading(true)
        // Loading is switched on before the request is built; the existing note describes the
        // callback that ends it.
        val timeRequest: je.g_2<i0_2> = viewModel.dataManager.create("http://time1.example/", TimeApi::class.java).getServerTime()
        // Subscribe on the xe.f.a scheduler and deliver callbacks on the main thread. Callback 1
        // runs on success and 2 on error; callback 0 runs last (finally) and ends the loading.
        val scheduledRequest = timeRequest.d(xe.f.a)
        val mainThread = SchedulerProvider.mainThread()
        val subscribeCallback = MenuCallback(viewModel, 0)
        val successCallback = MenuCallback(viewModel, 1)
        val errorCallback = MenuCallback(viewModel, 2)
        val observer = qe.a_2(successCallback, errorCallback)
        try {
          val subscribeObserver = te.a_2(observer, subscribeCallback)
          try {
            // A NullPointerException thrown while subscribing is rethrown unchanged. Any other
            // Throwable goes to Q first and is then rethrown wrapped in a NullPointerException,
            // with the original as its cause.
            scheduledRequest.b(te.c_2(subscribeObserver, mainThread))
          } catch (e: NullPointerException) {
            throw e
          } catch (e: Throwable) {
            ob.a1_2.Q(e)
            val failure = NullPointerException("subscribeActual failed")
            failure.initCause(e)
            throw failure
          }
        } catch (e: NullPointerException) {
          throw e
        } catch (e: Throwable) {
          ob.a1_2.Q(e)
          val failure = NullPointerException("subscribeActual failed")
          failure.initCause(e)
          throw failure
        }
        // The observer is added to the view model's disposables only after subscription succeeds;
        // a thrown exception skips this line.
        viewModel.disposables.add(observer)
        done
      }
      15 -> {
        val viewModel = this.receiver as MenuViewModel
        val currentTimeMillis = System.currentTimeMillis()
        viewModel.dataManager.setTimestamp(currentTimeMillis)
        val activity: ComponentActivity = viewModel.navigator.get() as MenuActivity
        val intent = Intent(activity, VerifyActivity::class.java)
        // The extra carries request code 13, while the result comes back under request code 8.
        intent.putExtra("bundle_request_code", 13)
        intent.putExtra("bundle_auth_mode", AuthMode.AUTH_MODE_VERIFY)
        activity.startActivityForResult(intent, 8)
        done
      }
      16 -> {
        val viewModel = this.receiver as MenuViewModel
        val currentTimeMillis = System.currentTimeMillis()
        val dataManager = viewModel.dataManager
        dataManager.setTimestamp(currentTimeMillis)
        if (dataManager.isEnrolled2()) {
          (viewModel.navigator.get() as MenuActivity).launch(MigrationListActivity::class.java, false)
        } else {
          val message = dataManager.getString(R.string.migration_no_app)
          viewModel.message.j(MessageEvent(message, null, null, 1))
        }
        done
      }
      17 -> {
        val viewModel = this.receiver as MenuViewModel
        val currentTimeMillis = System.currentTimeMillis()
        viewModel.dataManager.setTimestamp(currentTimeMillis)
        (viewModel.navigator.get() as MenuActivity).launch(ThemeActivity::class.java, false)
        done
      }
      18 -> {
        val viewModel = this.receiver as MenuViewModel
        val checkTime = System.currentTimeMillis()
        val dataManager = viewModel.dataManager
        dataManager.setTimestamp(checkTime)
        val description = dataManager.getString(R.string.menu_delete_data_message_description)
        val title = dataManager.getString(R.string.menu_delete_data_message_title)
        // The confirm action wraps ReceiverAction with index 19 and the view model. The cancel
        // action uses MenuIndexedCallback 0. The two button labels are fixed literals.
        val confirmAction = DialogAction(ReceiverAction(19, viewModel), 1)
        val cancelAction = DialogAction(MenuIndexedCallback(0), 0)
        viewModel.dialog.k(DialogData(title,
            description,
            null,
            DialogType.WARNING,
            confirmAction,
            cancelAction,
            "\ud655\uc778",
            "\ucde8\uc18c"))
        done
      }
      19 -> {
        val context: Context = (this.receiver as AuthSettingViewModel).navigator.get() as AuthSettingActivity
        val intent = Intent(context, VerifyActivity::class.java)
        // Cases 19 and 20 differ only in the request-code extra, 1 or 2. Both use startActivity,
        // so no result comes back to this screen.
        intent.putExtra("bundle_request_code", 1)
        context.startActivity(intent)
        done
      }
      20 -> {
        val context: Context = (this.receiver as AuthSettingViewModel).navigator.get() as AuthSettingActivity
        val intent = Intent(context, VerifyActivity::class.java)
        intent.putExtra("bundle_request_code", 2)
        context.startActivity(intent)
        done
      }
      21 -> {
        ((this.receiver as OTPViewModel).navigator.get() as OTPActivity).launch(CustomerCodeActivity::class.java, false)
        done
      }
      22 -> {
        val viewModel = this.receiver as OTPViewModel
        val currentTimeMillis = System.currentTimeMillis()
        viewModel.dataManager.setTimestamp(currentTimeMillis)
        done
      }
      23 -> {
        val viewModel = this.receiver as OTPInfoViewModel
        val code = viewModel.issuer
        // With a null issuer nothing happens: loading stays off and no request is made.
        if (code != null) {
          viewModel.setLoading(true)
          val schedulerProvider = viewModel.schedulerProvider
          val disposables = viewModel.disposables
          val dataManager = viewModel.dataManager
          val request = CustomerInfoRequest(dataManager, schedulerProvider, disposables)
          // The request shares the view model's scheduler provider and disposables. The callback
          // captures the view model, the issuer code, the request itself and index 28.
          request.fetch(code, CapturedAction(viewModel, code, request, 28))
        }
        done
      }
      24 -> {
        val viewModel = this.receiver as OTPInfoViewModel
        val navigator = viewModel.navigator.get()
        val customerInfo = viewModel.otpKey
        val context: Context = navigator as OTPInfoActivity
        val intent = Intent(context, PushSettingActivity::class.java)
        // The view model's otpKey is passed under the "bundle_customer_info" key.
        intent.putExtra("bundle_customer_info", customerInfo)
        context.startActivity(intent)
        done
      }
      25 -> {
        val activity = (this.receiver as PermissionViewModel).navigator.get() as PermissionActivity
        // On API 33 and up the required permissions are requested with request code 1. Older
        // versions skip the request and go straight to the next screen.
        if (Build.VERSION.SDK_INT >= 33) {
          activity.requestPermissions(PermissionConstants.REQUIRED_PERMISSIONS, 1)
        } else {
          (activity.getViewModel() as PermissionViewModel).goNextScreen()
        }
        done
      }
      26 -> {
        ((this.receiver as BiometricViewModel).navigator.get() as BiometricActivity).showBiometricPrompt()
        done
      }
      27 -> {
        ((this.receiver as LockPatternViewModel).navigator.get() as LockPatternActivity).resetPattern(null)
        done
      }
      28 -> {
        val dialog = (this.receiver as BaseViewModel).dialog
        val dialogData = dialog.d() as DialogData?
        if (dialogData != null) {
          val onDismiss = dialogData.onDismiss
          onDismiss?.invoke()
        }
        dialog.j(null)
        done
      }
      else -> {
        // Any index outside 0 to 28, negatives included, lands here and does the same dismissal as
        // case 28.
        val dialog = (this.receiver as BaseViewModel).dialog
        val dialogData = dialog.d() as DialogData?
        if (dialogData != null) {
          val onDismiss = dialogData.onDismiss
          onDismiss?.invoke()
        }
        dialog.j(null)
        done
      }
    }
  }
}
