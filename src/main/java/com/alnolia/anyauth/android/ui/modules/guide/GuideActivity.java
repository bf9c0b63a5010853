/*
 * Shows the guide screen and routes the results of activities started under request codes 7 and 8.
 * Success opens the OTP screen, result code 3 starts VerifyActivity again in login mode, and
 * anything else closes the guide. The GuideViewModel in viewModel6 is set by getViewModel and
 * given this activity as host in onCreate.
 */
package com.alnolia.anyauth.android.ui.modules.guide;

import app.ui.ActivityInjector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.bridge.DelegateBridge;

import com.alnolia.anyauth.android.ui.base.BaseActivity;
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity;
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity;

import guide.GuideView;

import evlerix.EvleRixViewModel;

import auth.AuthMode;

import uf.a_2;

public class GuideActivity extends BaseActivity implements GuideView, he.b_2 {
    /**
     * Built at most once, lazily, in c() under componentManagerLock.
     */
    public volatile fe.b_2 componentManager;
    public GuideViewModel viewModel6;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public GuideActivity() {
        k(new ActivityInjector(this, 5));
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
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModel6 comes only from getViewModel, which must have run before this line.
        viewModel6.setHost(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String.format("requestCode : %d, resultCode : %d", requestCode, resultCode);
        switch (requestCode) {
            case 7 :
            case 8 : {
                if(resultCode == RESULT_OK) {
                    navigateTo(OTPActivity.class, true);
                } else if (resultCode == 3) {
                    Intent verifyIntent = new Intent(this, VerifyActivity.class);
                    verifyIntent.putExtra("bundle_request_code", 8);
                    verifyIntent.putExtra("bundle_auth_mode", AuthMode.AUTH_MODE_LOGIN);
                    startActivityForResult(verifyIntent, 8);
                } else {
                    // Any other result, such as RESULT_CANCELED, closes the guide.
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return a_2.D(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final EvleRixViewModel getViewModel() {
        return viewModel6 = (GuideViewModel) new DelegateBridge(this).createViewModel(GuideViewModel.class);
    }
}
