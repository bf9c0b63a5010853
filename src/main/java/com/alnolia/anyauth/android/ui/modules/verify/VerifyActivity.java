/*
 * Routes between the app's authentication screens. In onCreate, the caller's "bundle_request_code"
 * extra decides whether to reset a PIN or pattern, enrol, verify with the stored method, or open
 * one method directly. Child screens report back to onActivityResult. There, enrolment is chained:
 * PIN registration, then biometric, then pattern registration. For the verification screens on
 * codes 9, 10 and 11, it reports RESULT_OK, switches to the method named by the child's result
 * code, or finishes. The auth mode from the intent, and any push data, are passed on by the launch
 * methods.
 */
package com.alnolia.anyauth.android.ui.modules.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.x0_2;

import app.auth2.AuthContract;
import app.ui.ActivityInjector;

import auth.AuthMode;
import app.auth.AuthType;

import bytes.ByteArrays;

import com.alnolia.anyauth.android.data.model.auth.AuthMessagingData;
import com.alnolia.anyauth.android.ui.base.BaseActivity;
import com.alnolia.anyauth.android.ui.modules.verify.biometric.BiometricActivity;
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternActivity;
import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthActivity;
import com.alnolia.anyauth.android.ui.modules.verify.pin.reg.PinRegActivity;

import he.b_2;

import java.util.Objects;

import evlerix.EvleRixViewModel;

import uf.a_2;

import verifyhost.ActivityHolder;

public class VerifyActivity extends BaseActivity implements ActivityHolder, b_2 {
    public volatile fe.b_2 componentManager;
    public VerifyViewModel viewModel;
    public AuthMessagingData pushData;
    public AuthMode                     authMode;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    /**
     * Keeps the caller's code for later. onActivityResult reads it to continue enrolment after PIN
     * registration (6), and launchBiometric reads it to pass 12 along. -1 means no extra was
     * given.
     */
    public int                          requestCodeExtra = -1;

    public VerifyActivity() {
        k(new ActivityInjector(this, 18));
    }

    @Override
    public final Object c() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new fe.b_2((Activity) this);
                }
            }
        }
        return componentManager.c();
    }

    @Override
    public final x0_2 d() {
        return a_2.D(this, super.d());
    }

    @Override
    public final EvleRixViewModel getViewModel() {
        viewModel = new ViewModelProvider(this).get(VerifyViewModel.class);
        return viewModel;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        String.format("requestCode : %d, resultCode : %d", requestCode, resultCode);

        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is PIN registration. Under enrolment (extra 6), success continues to biometric
        // setup on request 3. After a PIN reset (extra 1), success is reported straight back. Any
        // other result just finishes.
        if(requestCode == 1) {
            if(resultCode == RESULT_OK) {
                if(requestCodeExtra == 6) {
                    // PIN 등록을 마치면 바이오 인증 등록을 이어서 띄워준다.
                    Intent intent = new Intent(this, BiometricActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                finish();
            }
        } else if(requestCode == 3) {
            // 바이오 인증 화면을 종료하고 나면 패턴 등록 화면을 띄워준다.
            Intent intent = new Intent(LockPatternActivity.ACTION_REGISTER_PATTERN, null, this, LockPatternActivity.class);
            // Reached for any biometric result, so pattern registration always follows the
            // biometric step during enrolment.
            startActivityForResult(intent, 2);
        }else if(requestCode == 2) {
            // A cancelled pattern screen skips storage but still falls through to report RESULT_OK
            // below.
            if(resultCode == RESULT_OK) {
                // resetPattern is used only when the returned data carries
                // "bundle_auth_resetting", and nothing is stored when no pattern bytes come back.
                byte[] authData = data.getByteArrayExtra(LockPatternActivity.EXTRA_PATTERN);
                boolean isResetting = data.hasExtra("bundle_auth_resetting");
                if(authData != null) {
                    ByteArrays.check(authData);
                    AuthContract repository = viewModel.repository;
                    if(isResetting) {
                        repository.resetPattern(authData);
                    } else {
                        repository.registerPattern(authData);
                    }
                }
            }

            // 모든 인증 설정을 마치면 RESULT_OK를 되돌려 보낸다.
            setResult(Activity.RESULT_OK);

            // 작업 완료 후 액티비티를 종료한다.
            finish();
        } else if(requestCode == 9 ||
                requestCode == 10 ||
                requestCode == 11) {
            // RESULT_OK is passed up, while 3, 2 and 4 switch to PIN, biometric and pattern
            // verification. For example, BiometricViewModel.finishWithAuthType sets 4 for the
            // pattern type and 3 otherwise, so that exit from request 11 relaunches as pattern on
            // 10 or PIN on 9. Any other code, a cancel included, finishes.
            switch(resultCode) {
                case RESULT_OK:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case 3:
                    if(pushData != null) {
                        launchPin(pushData);
                    } else {
                        launchPin(null);
                    }
                    break;
                case 2:
                    if(pushData != null) {
                        launchBiometric(pushData);
                    } else {
                        launchBiometric(null);
                    }
                    break;
                case 4:
                    if(pushData != null) {
                        launchPattern(pushData);
                    } else {
                        launchPattern(null);
                    }
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel.setHost(this);

        Intent intent = getIntent();
        // Without an intent, no screen is launched and the activity stays open with authMode null
        // and requestCodeExtra -1.
        if(intent == null) return;

        pushData = intent.getParcelableExtra("extra_push_data");
        authMode  = (AuthMode) intent.getSerializableExtra("bundle_auth_mode");
        requestCodeExtra = intent.getIntExtra("bundle_request_code", -1);
        Objects.toString(authMode);
        // Caller codes work as follows. 1 and 2 reset the PIN or pattern, 12 opens biometric
        // verification, and 7 verifies with the stored method. 6 enrols a PIN if none is stored, 8
        // verifies by PIN, and 13 opens PIN verification with the dynamic-link extra.
        // PermissionViewModel sends 7 and PermissionActivity sends 8; unknown codes launch
        // nothing.
        switch (requestCodeExtra) {
            case 1:
                Intent newIntent = new Intent(this, PinRegActivity.class);
                newIntent.putExtra("bundle_auth_resetting", true);
                startActivityForResult(newIntent, 1);
                break;
            case 2:
                Intent newIntent1 = new Intent(LockPatternActivity.ACTION_REGISTER_PATTERN, null, this, LockPatternActivity.class);
                newIntent1.putExtra("bundle_auth_resetting", true);
                startActivityForResult(newIntent1, 2);
                break;
            case 12:
                launchBiometric(null);
                break;
            case 7:
                // 저장된 인증수단에 맞는 인증화면을 띄워준다.
                AuthType authType = viewModel.repository.getAuthType();
                // An auth type other than these three launches nothing and leaves the activity
                // open.
                if(authType == AuthType.AUTH_TYPE_PIN) {
                    ((VerifyActivity) viewModel.hostRef.get()).launchPin(pushData);
                } else if(authType == AuthType.AUTH_TYPE_PATTERN) {
                    ((VerifyActivity) viewModel.hostRef.get()).launchPattern(pushData);
                } else if(authType == AuthType.AUTH_TYPE_BIOMETRIC) {
                    ((VerifyActivity) viewModel.hostRef.get()).launchBiometric(pushData);
                }
                break;
            case 6:
                // With a PIN already stored, enrolment reports success at once and skips biometric
                // and pattern setup.
                if(viewModel.repository.getPinData() == null) {
                    VerifyActivity activity = (VerifyActivity) viewModel.hostRef.get();
                    activity.startActivityForResult(new Intent(activity, PinRegActivity.class), 1);
                } else {
                    VerifyActivity activity = (VerifyActivity) viewModel.hostRef.get();
                    activity.setResult(RESULT_OK);
                    activity.finish();
                }
                break;
            case 8:
                launchPin(pushData);
                break;
            case 13:
                Intent newIntent4 = new Intent(this, PinAuthActivity.class);
                // The child's result returns on request 9, so it is handled like ordinary PIN
                // verification.
                newIntent4.putExtra("bundle_call_dynamiclink", 13);
                newIntent4.putExtra("bundle_auth_mode", authMode);
                startActivityForResult(newIntent4, 9);
                break;
            default: break;
        }
    }

    /**
     * Pattern verification returns on request 10; authMode is forwarded even when null.
     */
    public final void launchPattern(AuthMessagingData pushData) {
        Intent intent1 = new Intent(LockPatternActivity.ACTION_VERIFY_PATTERN, null, this, LockPatternActivity.class);
        if(pushData != null) {
            intent1.putExtra("extra_push_data", pushData);
        }
        intent1.putExtra("bundle_auth_mode", authMode);
        startActivityForResult(intent1, 10);
    }

    public final void launchBiometric(AuthMessagingData pushData) {
        Intent intent1 = new Intent(this, BiometricActivity.class);
        if(pushData != null) {
            intent1.putExtra("extra_push_data", pushData);
        }
        intent1.putExtra("bundle_auth_mode", authMode);
        // Only a caller code of 12 is passed on, which BiometricActivity records as
        // hasRequestCode.
        if(requestCodeExtra == 12) {
            intent1.putExtra("bundle_request_code", 12);
        }
        startActivityForResult(intent1, 11);
    }

    public final void launchPin(AuthMessagingData pushData) {
        Intent intent1 = new Intent(this, PinAuthActivity.class);
        if(pushData != null) {
            intent1.putExtra("extra_push_data", pushData);
        }
        intent1.putExtra("bundle_auth_mode", authMode);
        startActivityForResult(intent1, 9);
    }
}
