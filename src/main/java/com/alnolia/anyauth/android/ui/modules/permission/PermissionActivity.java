/*
 * Takes the user onward after a permission request: once request 1 is answered,
 * PermissionViewModel.checkNextScreen picks the next screen, and this activity handles results
 * from the VerifyActivity launches made with request codes 7 and 8. A successful verification
 * moves on to OTPActivity, result 3 starts a fresh PIN verification, and any other result closes
 * the activity.
 */
package com.alnolia.anyauth.android.ui.modules.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.x0_2;

import app.ui.ActivityInjector;

import auth.AuthMode;

import com.alnolia.anyauth.android.ui.base.BaseActivity;
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity;
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity;

import he.b_2;

import permissionhost.ActivityHolder;

import evlerix.EvleRixViewModel;

import uf.a_2;

public class PermissionActivity extends BaseActivity implements ActivityHolder, b_2 {
    public volatile fe.b_2 componentManager;
    public PermissionViewModel viewModel;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public PermissionActivity() {
        k(new ActivityInjector(this, 16));
    }

    @Override
    public final Object c() {
        // Double-checked locking on the volatile field makes sure a single fe.b_2 is built, even
        // when c() is called from several threads at once.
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
        viewModel = new ViewModelProvider(this).get(PermissionViewModel.class);
        return viewModel;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String.format("requestCode : %d, resultCode : %d", requestCode, resultCode);

        // Code 7 comes from PermissionViewModel.checkNextScreen and code 8 from the PIN retry
        // below, so a retry that returns 3 again loops into another PIN check.
        if(requestCode == 7 || requestCode == 8) {
            if (resultCode == RESULT_OK) {
                // 인증이 완료되었다면 다음화면으로 이동한다.
                navigateTo(OTPActivity.class, true);
            } else if(resultCode == 3) {
                // PIN 인증 화면으로 다시 검증한다.
                Intent intent = new Intent(this, VerifyActivity.class);
                intent.putExtra("bundle_request_code", 8);
                intent.putExtra("bundle_auth_mode", AuthMode.AUTH_MODE_LOGIN);
                startActivityForResult(intent, 8);
            } else {
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModel is assigned only in getViewModel, which must already have run, or this line
        // throws NullPointerException.
        viewModel.setHost(this);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are not inspected, so any answer to request 1 moves on.
        if (requestCode == 1) {
            viewModel.checkNextScreen();
        }
    }
}
