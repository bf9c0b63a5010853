/*
 * Turns fingerprint callbacks into screen feedback or listener events, casting owner by type. For
 * dialog and bottom-sheet owners, error, help and failure codes become text from the owner's
 * messages map when a key is set, or else a string resource found by name. That text is shown in
 * the warning color, with a reset rescheduled 1600 ms out. Unstopped errors and every success also
 * drop the owner's handler and post a closing task, 200 ms after an error and 1300 ms after
 * success. For an AuthHolder owner, errors reach the listener's onError, failures and help text go
 * to the referenced view model's LiveData, and success becomes an AuthEvent.
 */
package finger.dialog;

import app.ui.tasks.AuthHolder;

import android.view.View;

import androidx.biometric.BiometricPrompt;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.lifecycle.MutableLiveData;

import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.lang.ref.Reference;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import prompt.AuthEvent;
import prompt.AuthViewModel2;
import prompt.WeakAuthListener;

import util.PathUtil;

// type 0 drives a FingerBottomSheet, type 1 a FingerprintDialog, any other type an AuthHolder's listener
public final class FingerprintAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {
    /**
     * Fixed at construction and read by every callback. It must match the runtime class of owner,
     * because each branch casts owner without a check and a mismatch throws ClassCastException.
     */
    public final int type;
    /**
     * Held strongly for the callback's lifetime; in the AuthHolder case the view model is reached
     * further in, through the listener's Reference.
     */
    public final Object owner;

    /**
     * dataSaverType is stored unchanged as type; nothing here checks it against owner.
     */
    public FingerprintAuthCallback(int dataSaverType, Object owner) {
        super();
        this.type = dataSaverType;
        this.owner = owner;
    }

    /**
     * The bottom-sheet warning path, called only from the type 0 branches. It shows the text
     * through showStatus, recolors it, and reschedules the sheet's timeoutTask.
     */
    public void showWarning(CharSequence errString) {
        // showStatus is given a String on every call, so the CharSequence is flattened first; a
        // null errString would throw here.
        String _errString = errString.toString();
        FingerBottomSheet sheet = (FingerBottomSheet) this.owner;
        sheet.showStatus(_errString);
        // getIdentifier returns 0 when the app package has no color named warning_color, and
        // getColor(0) then throws Resources.NotFoundException, so that resource must exist.
        int id = sheet.context.getResources().getIdentifier("warning_color", "color", sheet.context.getPackageName());
        sheet.statusText.setTextColor(sheet.statusText.getResources().getColor(id));
        // Removing the pending run before posting keeps a single reset alive: warnings at 0 ms and
        // 1000 ms lead to one timeoutTask run at 2600 ms, 1600 ms after the last.
        sheet.statusText.removeCallbacks(sheet.timeoutTask);
        sheet.statusText.postDelayed(sheet.timeoutTask, 1600);
    }

    /**
     * The dialog counterpart of showWarning, called only from the type 1 branches; it also hides
     * the back button and writes the text straight into statusText.
     */
    public void showWarningInline(CharSequence errString) {
        FingerDialog dialog = (FingerDialog) this.owner;
        // Nothing in this class makes the back button visible again, so it stays hidden once any
        // warning or success has been shown.
        dialog.backButton.setVisibility(View.GONE);
        dialog.statusText.setText(errString);
        int id = dialog.context.getResources().getIdentifier("warning_color", "color", dialog.context.getPackageName());
        dialog.statusText.setTextColor(dialog.statusText.getResources().getColor(id));
        // Same rescheduling as the sheet path, with hintTask as the delayed reset.
        dialog.statusText.removeCallbacks(dialog.hintTask);
        dialog.statusText.postDelayed(dialog.hintTask, 1600);
    }

    /**
     * An error ends the attempt, so for visual owners it both shows a message and schedules
     * closing; the listener owner just gets the raw code and text.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        switch (this.type) {
            case 1: {
                CustomLog.f("FIDO", "OnAuthenticationError errMsgId : " + errMsgId + " errString : " + errString);
                FingerDialog dialog = (FingerDialog) this.owner;
                // Once the dialog is marked stopped the whole branch is skipped, so a late error
                // neither changes the text nor posts a second closing task.
                if (!dialog.stopped) {
                    // The cases follow the framework's fingerprint error codes as the message keys
                    // name them: 1 hardware unavailable, 2 unable to process, 3 timeout, 4 no
                    // space, 5 canceled, 7 lockout.
                    switch (errMsgId) {
                        case 1:
                            // Each case prefers a non-null entry in the owner's messages map under
                            // the upper-case key. Otherwise it resolves the string resource named
                            // after that key in lower case, so an override replaces the packaged
                            // text without touching resources.
                            if (dialog.messages.get("MIRAE_FG_ERROR_HW_UNAVAILABLE") != null) {
                                showWarningInline((CharSequence) dialog.messages.get("MIRAE_FG_ERROR_HW_UNAVAILABLE"));
                            } else {
                                showWarningInline(PathUtil.resolveString(dialog.context, dialog.context.getResources(), "mirae_fg_error_hw_unavailable", "string", dialog.context.getResources()));
                            }
                            break;
                        case 2:
                            if (dialog.messages.get("MIRAE_FG_ERROR_UNABLE_TO_PROCESS") != null) {
                                showWarningInline((CharSequence) dialog.messages.get("MIRAE_FG_ERROR_UNABLE_TO_PROCESS"));
                            } else {
                                showWarningInline(PathUtil.resolveString(dialog.context, dialog.context.getResources(), "mirae_fg_error_unable_to_process", "string", dialog.context.getResources()));
                            }
                            break;
                        case 3:
                            if (dialog.messages.get("MIRAE_FG_ERROR_TIMEOUT") != null) {
                                showWarningInline((CharSequence) dialog.messages.get("MIRAE_FG_ERROR_TIMEOUT"));
                            } else {
                                showWarningInline(PathUtil.resolveString(dialog.context, dialog.context.getResources(), "mirae_fg_error_timeout", "string", dialog.context.getResources()));
                            }
                            break;
                        case 4:
                            if (dialog.messages.get("MIRAE_FG_ERROR_NO_SPACE") != null) {
                                showWarningInline((CharSequence) dialog.messages.get("MIRAE_FG_ERROR_NO_SPACE"));
                            } else {
                                showWarningInline(PathUtil.resolveString(dialog.context, dialog.context.getResources(), "mirae_fg_error_no_space", "string", dialog.context.getResources()));
                            }
                            break;
                        case 5:
                            if (dialog.messages.get("MIRAE_FG_ERROR_CANCELED") != null) {
                                showWarningInline((CharSequence) dialog.messages.get("MIRAE_FG_ERROR_CANCELED"));
                            } else {
                                showWarningInline(PathUtil.resolveString(dialog.context, dialog.context.getResources(), "mirae_fg_error_canceled", "string", dialog.context.getResources()));
                            }
                            break;
                        case 7:
                            if (dialog.messages.get("MIRAE_FG_ERROR_LOCKOUT") != null) {
                                showWarningInline((CharSequence) dialog.messages.get("MIRAE_FG_ERROR_LOCKOUT"));
                            } else {
                                showWarningInline(PathUtil.resolveString(dialog.context, dialog.context.getResources(), "mirae_fg_error_lockout", "string", dialog.context.getResources()));
                            }
                            break;
                        // Any unmapped code, such as 9 or 10, shows the framework's errString as
                        // it was passed in.
                        default:
                            showWarningInline(errString);
                            break;
                    }
                    // Drops pending what-0 messages and nulls the handler, so a later error or
                    // success finds null and skips this step.
                    if (dialog.handler != null) {
                        dialog.handler.removeMessages(0);
                        dialog.handler = null;
                    }
                    // Closing is posted on the icon's queue 200 ms later, leaving the warning on
                    // screen briefly; FingerDismissTask gets 0 here and 1 on success.
                    dialog.icon.postDelayed(new FingerDismissTask(this, 0), 200);
                }
                return;
            }
            case 0: {
                CustomLog.f("FIDO", "OnAuthenticationError errMsgId : " + errMsgId + " errString : " + errString);
                // Same flow as the dialog case, but through showWarning, the sheet's timeoutTask
                // and ErrorDismissTask.
                FingerBottomSheet sheet = (FingerBottomSheet) this.owner;
                // A stopped sheet ignores the error entirely, as the dialog does.
                if (!sheet.stopped) {
                    switch (errMsgId) {
                        case 1:
                            if (sheet.messages.get("MIRAE_FG_ERROR_HW_UNAVAILABLE") != null) {
                                showWarning((CharSequence) sheet.messages.get("MIRAE_FG_ERROR_HW_UNAVAILABLE"));
                            } else {
                                showWarning(PathUtil.resolveString(sheet.context, sheet.context.getResources(), "mirae_fg_error_hw_unavailable", "string", sheet.context.getResources()));
                            }
                            break;
                        case 2:
                            if (sheet.messages.get("MIRAE_FG_ERROR_UNABLE_TO_PROCESS") != null) {
                                showWarning((CharSequence) sheet.messages.get("MIRAE_FG_ERROR_UNABLE_TO_PROCESS"));
                            } else {
                                showWarning(PathUtil.resolveString(sheet.context, sheet.context.getResources(), "mirae_fg_error_unable_to_process", "string", sheet.context.getResources()));
                            }
                            break;
                        case 3:
                            if (sheet.messages.get("MIRAE_FG_ERROR_TIMEOUT") != null) {
                                showWarning((CharSequence) sheet.messages.get("MIRAE_FG_ERROR_TIMEOUT"));
                            } else {
                                showWarning(PathUtil.resolveString(sheet.context, sheet.context.getResources(), "mirae_fg_error_timeout", "string", sheet.context.getResources()));
                            }
                            break;
                        case 4:
                            if (sheet.messages.get("MIRAE_FG_ERROR_NO_SPACE") != null) {
                                showWarning((CharSequence) sheet.messages.get("MIRAE_FG_ERROR_NO_SPACE"));
                            } else {
                                showWarning(PathUtil.resolveString(sheet.context, sheet.context.getResources(), "mirae_fg_error_no_space", "string", sheet.context.getResources()));
                            }
                            break;
                        case 5:
                            if (sheet.messages.get("MIRAE_FG_ERROR_CANCELED") != null) {
                                showWarning((CharSequence) sheet.messages.get("MIRAE_FG_ERROR_CANCELED"));
                            } else {
                                showWarning(PathUtil.resolveString(sheet.context, sheet.context.getResources(), "mirae_fg_error_canceled", "string", sheet.context.getResources()));
                            }
                            break;
                        case 7:
                            if (sheet.messages.get("MIRAE_FG_ERROR_LOCKOUT") != null) {
                                showWarning((CharSequence) sheet.messages.get("MIRAE_FG_ERROR_LOCKOUT"));
                            } else {
                                showWarning(PathUtil.resolveString(sheet.context, sheet.context.getResources(), "mirae_fg_error_lockout", "string", sheet.context.getResources()));
                            }
                            break;
                        default:
                            showWarning(errString);
                            break;
                    }
                    if (sheet.handler != null) {
                        sheet.handler.removeMessages(0);
                        sheet.handler = null;
                    }
                    // ErrorDismissTask with 0 records result 1001 and dismisses the sheet 200 ms
                    // from now.
                    sheet.icon.postDelayed(new ErrorDismissTask(this, 0), 200);
                }
                return;
            }
            // For any type other than 0 or 1, the owner must be an AuthHolder whose listener is a
            // WeakAuthListener; the error is passed on with no stopped check and no message
            // mapping.
            default:
                ((WeakAuthListener) ((AuthHolder) this.owner).listener).onError(errMsgId, errString);
        }
    }

    /**
     * A rejected finger is recoverable, so only a warning is shown: there is no stopped check, no
     * handler change and no closing task.
     */
    @Override
    public void onAuthenticationFailed() {
        switch (this.type) {
            case 1: {
                CustomLog.f("FIDO", "onAuthenticationFailed");
                FingerDialog dialog = (FingerDialog) this.owner;
                if (dialog.messages.get("MIRAE_FG_STATUS_AUTHENTIFICATION_FAILED") != null) {
                    showWarningInline((CharSequence) dialog.messages.get("MIRAE_FG_STATUS_AUTHENTIFICATION_FAILED"));
                } else {
                    showWarningInline(PathUtil.resolveString(dialog.context, dialog.context.getResources(), "mirae_fg_status_authentification_failed", "string", dialog.icon.getResources()));
                }
                return;
            }
            case 0: {
                CustomLog.f("FIDO", "onAuthenticationFailed");
                FingerBottomSheet sheet = (FingerBottomSheet) this.owner;
                if (sheet.messages.get("MIRAE_FG_STATUS_AUTHENTIFICATION_FAILED") != null) {
                    showWarning((CharSequence) sheet.messages.get("MIRAE_FG_STATUS_AUTHENTIFICATION_FAILED"));
                } else {
                    showWarning(PathUtil.resolveString(sheet.context, sheet.context.getResources(), "mirae_fg_status_authentification_failed", "string", sheet.icon.getResources()));
                }
                return;
            }
            default: {
                // The view model is reached through the listener's Reference rather than held
                // here.
                WeakAuthListener listener = (WeakAuthListener) ((AuthHolder) this.owner).listener;
                Reference ref = listener.ref;
                // Both conditions must hold: a cleared reference or a model that is not active
                // drops the failure.
                if (ref.get() != null && ((AuthViewModel2) ref.get()).active) {
                    AuthViewModel2 viewModel = (AuthViewModel2) ref.get();
                    // failedEvent is created on first use, so a model that never saw a failure
                    // carries no LiveData until now.
                    if (viewModel.failedEvent == null) {
                        viewModel.failedEvent = new MutableLiveData();
                    }
                    // Every rejected finger calls updateValue with TRUE, even when the value is
                    // already TRUE.
                    AuthViewModel2.updateValue(viewModel.failedEvent, Boolean.TRUE);
                }
                return;
            }
        }
    }

    /**
     * Help codes are hints during a live attempt, so the visual owners only show them: nothing is
     * dismissed, the handler is left alone and the stopped flag is not consulted.
     */
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        switch (this.type) {
            case 1: {
                CustomLog.f("FIDO", "onAuthenticationHelp helpMsgId : " + helpMsgId + " helpString : " + helpString);
                FingerDialog dialog = (FingerDialog) this.owner;
                // Cases follow the framework's acquired-info codes that match the key names: 1
                // partial, 2 insufficient, 3 imager dirty, 4 too slow, 5 too fast; any other code
                // shows helpString as passed.
                switch (helpMsgId) {
                    case 1:
                        // Same override-then-resource lookup as the error path, keyed on the
                        // acquired-info names.
                        if (dialog.messages.get("MIRAE_FG_ACQUIRED_PARTIAL") != null) {
                            showWarningInline((CharSequence) dialog.messages.get("MIRAE_FG_ACQUIRED_PARTIAL"));
                        } else {
                            showWarningInline(PathUtil.resolveString(dialog.context, dialog.context.getResources(), "mirae_fg_acquired_partial", "string", dialog.context.getResources()));
                        }
                        return;
                    case 2:
                        if (dialog.messages.get("MIRAE_FG_ACQUIRED_INSUFFICIENT") != null) {
                            showWarningInline((CharSequence) dialog.messages.get("MIRAE_FG_ACQUIRED_INSUFFICIENT"));
                        } else {
                            showWarningInline(PathUtil.resolveString(dialog.context, dialog.context.getResources(), "mirae_fg_acquired_insufficient", "string", dialog.context.getResources()));
                        }
                        return;
                    case 3:
                        if (dialog.messages.get("MIRAE_FG_ACQUIRED_IMAGER_DIRTY") != null) {
                            showWarningInline((CharSequence) dialog.messages.get("MIRAE_FG_ACQUIRED_IMAGER_DIRTY"));
                        } else {
                            showWarningInline(PathUtil.resolveString(dialog.context, dialog.context.getResources(), "mirae_fg_acquired_imager_dirty", "string", dialog.context.getResources()));
                        }
                        return;
                    case 4:
                        if (dialog.messages.get("MIRAE_FG_ACQUIRED_TOO_SLOW") != null) {
                            showWarningInline((CharSequence) dialog.messages.get("MIRAE_FG_ACQUIRED_TOO_SLOW"));
                        } else {
                            showWarningInline(PathUtil.resolveString(dialog.context, dialog.context.getResources(), "mirae_fg_acquired_too_slow", "string", dialog.context.getResources()));
                        }
                        return;
                    case 5:
                        if (dialog.messages.get("MIRAE_FG_ACQUIRED_TOO_FAST") != null) {
                            showWarningInline((CharSequence) dialog.messages.get("MIRAE_FG_ACQUIRED_TOO_FAST"));
                        } else {
                            showWarningInline(PathUtil.resolveString(dialog.context, dialog.context.getResources(), "mirae_fg_acquired_too_fast", "string", dialog.context.getResources()));
                        }
                        return;
                    default:
                        showWarningInline(helpString);
                        return;
                }
            }
            case 0: {
                CustomLog.f("FIDO", "onAuthenticationHelp helpMsgId : " + helpMsgId + " helpString : " + helpString);
                FingerBottomSheet sheet = (FingerBottomSheet) this.owner;
                // Identical mapping for the bottom sheet, routed through showWarning and its
                // timeoutTask.
                switch (helpMsgId) {
                    case 1:
                        if (sheet.messages.get("MIRAE_FG_ACQUIRED_PARTIAL") != null) {
                            showWarning((CharSequence) sheet.messages.get("MIRAE_FG_ACQUIRED_PARTIAL"));
                        } else {
                            showWarning(PathUtil.resolveString(sheet.context, sheet.context.getResources(), "mirae_fg_acquired_partial", "string", sheet.context.getResources()));
                        }
                        return;
                    case 2:
                        if (sheet.messages.get("MIRAE_FG_ACQUIRED_INSUFFICIENT") != null) {
                            showWarning((CharSequence) sheet.messages.get("MIRAE_FG_ACQUIRED_INSUFFICIENT"));
                        } else {
                            showWarning(PathUtil.resolveString(sheet.context, sheet.context.getResources(), "mirae_fg_acquired_insufficient", "string", sheet.context.getResources()));
                        }
                        return;
                    case 3:
                        if (sheet.messages.get("MIRAE_FG_ACQUIRED_IMAGER_DIRTY") != null) {
                            showWarning((CharSequence) sheet.messages.get("MIRAE_FG_ACQUIRED_IMAGER_DIRTY"));
                        } else {
                            showWarning(PathUtil.resolveString(sheet.context, sheet.context.getResources(), "mirae_fg_acquired_imager_dirty", "string", sheet.context.getResources()));
                        }
                        return;
                    case 4:
                        if (sheet.messages.get("MIRAE_FG_ACQUIRED_TOO_SLOW") != null) {
                            showWarning((CharSequence) sheet.messages.get("MIRAE_FG_ACQUIRED_TOO_SLOW"));
                        } else {
                            showWarning(PathUtil.resolveString(sheet.context, sheet.context.getResources(), "mirae_fg_acquired_too_slow", "string", sheet.context.getResources()));
                        }
                        return;
                    case 5:
                        if (sheet.messages.get("MIRAE_FG_ACQUIRED_TOO_FAST") != null) {
                            showWarning((CharSequence) sheet.messages.get("MIRAE_FG_ACQUIRED_TOO_FAST"));
                        } else {
                            showWarning(PathUtil.resolveString(sheet.context, sheet.context.getResources(), "mirae_fg_acquired_too_fast", "string", sheet.context.getResources()));
                        }
                        return;
                    default:
                        showWarning(helpString);
                        return;
                }
            }
            default: {
                WeakAuthListener listener = (WeakAuthListener) ((AuthHolder) this.owner).listener;
                Reference ref = listener.ref;
                // Unlike the failure path, this checks only that the model is still reachable, not
                // that it is active, so help text reaches an inactive model too.
                if (ref.get() != null) {
                    AuthViewModel2 viewModel = (AuthViewModel2) ref.get();
                    // helpMessage is created lazily on the first hint, as failedEvent is.
                    if (viewModel.helpMessage == null) {
                        viewModel.helpMessage = new MutableLiveData();
                    }
                    AuthViewModel2.updateValue(viewModel.helpMessage, helpString);
                }
                return;
            }
        }
    }

    /**
     * For visual owners, success shows the success color and message, drops the handler and
     * schedules closing 1300 ms later. For the AuthHolder owner, the crypto object is rewrapped
     * into an AuthEvent.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // Only the default branch assigns and reads this; each path through it sets a value before
        // use.
        BiometricPrompt.CryptoObject authCrypto;
        switch (this.type) {
            case 1: {
                CustomLog.f("FIDO", "onAuthenticationSucceeded : " + result);
                FingerDialog dialog = (FingerDialog) this.owner;
                dialog.backButton.setVisibility(View.GONE);
                // Cancelling hintTask first stops an earlier warning's pending reset from
                // overwriting the success text when it fires.
                dialog.statusText.removeCallbacks(dialog.hintTask);
                int id = dialog.context.getResources().getIdentifier("success_color", "color", dialog.context.getPackageName());
                dialog.statusText.setTextColor(dialog.statusText.getResources().getColor(id));
                if (dialog.messages.get("MIRAE_FG_STATUS_SUCCESS") != null) {
                    dialog.statusText.setText((CharSequence) dialog.messages.get("MIRAE_FG_STATUS_SUCCESS"));
                } else {
                    dialog.statusText.setText(PathUtil.resolveString(dialog.context, dialog.context.getResources(), "mirae_fg_status_success", "string", dialog.statusText.getResources()));
                }
                if (dialog.handler != null) {
                    dialog.handler.removeMessages(0);
                    dialog.handler = null;
                }
                // The 1300 ms delay, against 200 ms after an error, keeps the success message
                // visible longer before FingerDismissTask runs with 1.
                dialog.icon.postDelayed(new FingerDismissTask(this, 1), 1300);
                return;
            }
            case 0: {
                CustomLog.f("FIDO", "onAuthenticationSucceeded : " + result);
                FingerBottomSheet sheet = (FingerBottomSheet) this.owner;
                // timeoutTask is cancelled for the same reason as hintTask in the dialog branch.
                sheet.statusText.removeCallbacks(sheet.timeoutTask);
                int id2 = sheet.context.getResources().getIdentifier("success_color", "color", sheet.context.getPackageName());
                sheet.statusText.setTextColor(sheet.statusText.getResources().getColor(id2));

                if (sheet.messages.get("MIRAE_FG_STATUS_SUCCESS") != null) {
                    // showStatus takes a String, so the success override must be a String or this
                    // cast throws; the error path accepts any CharSequence because it calls
                    // toString.
                    sheet.showStatus((String) sheet.messages.get("MIRAE_FG_STATUS_SUCCESS"));
                } else {
                    sheet.showStatus(PathUtil.resolveString(sheet.context, sheet.context.getResources(), "mirae_fg_status_success", "string", sheet.statusText.getResources()));
                }
                if (sheet.handler != null) {
                    sheet.handler.removeMessages(0);
                    sheet.handler = null;
                }
                // ErrorDismissTask with 1 records result 1002 and dismisses the sheet.
                sheet.icon.postDelayed(new ErrorDismissTask(this, 1), 1300);
                return;
            }
            default: {
                // The compat crypto object is copied into a BiometricPrompt one, taking the first
                // non-null of cipher, signature and mac in that order. With no crypto object, or
                // one holding none of the three, the event carries null.
                FingerprintManagerCompat.CryptoObject crypto = result.getCryptoObject();
                if (crypto != null) {
                    // handle cipher
                    Cipher cipher = crypto.getCipher();
                    if (cipher != null) {
                        authCrypto = new BiometricPrompt.CryptoObject(cipher);
                    } else {
                        // handle signature
                        Signature signature = crypto.getSignature();
                        if (signature != null) {
                            authCrypto = new BiometricPrompt.CryptoObject(signature);
                        } else {
                            // handle mac
                            Mac mac = crypto.getMac();
                            if (mac != null) {
                                authCrypto = new BiometricPrompt.CryptoObject(mac);
                            } else {
                                authCrypto = null;
                            }
                        }
                    }
                } else {
                    // null crypto
                    authCrypto = null;
                }

                // The event carries 2 as its second value on this path, whatever the crypto
                // outcome.
                AuthEvent authEvent = new AuthEvent(authCrypto, 2);

                // No reachability or active check is made here; the event goes to the listener
                // directly.
                WeakAuthListener authListener = (WeakAuthListener) ((AuthHolder) this.owner).listener;
                authListener.onEvent(authEvent);
            }
        }
    }
}
