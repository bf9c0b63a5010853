/*
 * Screen opened with a "bundle_reg_data" string. On create it hands itself to its view model,
 * stores the whole string as serverUrl and its first four characters as requestId, and shows
 * loading. It then starts a customer-code check whose result goes to an AuthResultSink bound to
 * the view model. openIdInput passes the same string on to IdInputActivity.
 */
package com.alnolia.anyauth.android.ui.modules.customercode;

import app.ui.tasks.AuthResultSink;

import app.ui.ActivityHolder;
import app.ui.ActivityInjector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.x0_2;

import com.alnolia.anyauth.android.ui.base.BaseActivity;
import com.alnolia.anyauth.android.ui.modules.keydownload.id.IdInputActivity;

import app.bridge.DelegateBridge;

import he.b_2;

import app.push.InputConnectionState;

import uf.a_2;

import evlerix.EvleRixViewModel;

public class CustomerCodeActivity extends BaseActivity implements ActivityHolder, b_2 {
    public final Object componentLock = new Object();
    public volatile fe.b_2 componentManager;
    public boolean injected = false;

    @Override
    public final Object c() {
        // The component manager is created lazily and only once per activity. The second null test
        // inside the lock stops a second thread from creating another.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new fe.b_2((Activity) this);
                }
            }
        }
        return this.componentManager.c();
    }

    @Override
    public final x0_2 d() {
        return a_2.D(this, super.d());
    }

    public CustomerCodeActivity() {
        k(new ActivityInjector(this, 0));
    }

    /**
     * Only getViewModel sets this. onCreate reads it right after super.onCreate, so getViewModel
     * must have run by then.
     */
    public CustomerCodeViewModel viewModel2;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.viewModel2.setHost(this);
        CustomerCodeViewModel customerCodeViewModel = this.viewModel2;
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("bundle_reg_data") != null) {
            String stringExtra = intent.getStringExtra("bundle_reg_data");
            customerCodeViewModel.serverUrl = stringExtra;
            // Data shorter than four characters throws StringIndexOutOfBoundsException here. For
            // example, "123456789012" gives requestId "1234".
            String substring = stringExtra.substring(0, 4);
            customerCodeViewModel.requestId = substring;
            customerCodeViewModel.setLoading(true);
            new InputConnectionState(customerCodeViewModel.repository, customerCodeViewModel.scheduler, customerCodeViewModel.disposables).checkCustomerCode(substring, new AuthResultSink(1, customerCodeViewModel));
        }
    }

    @Override
    public final EvleRixViewModel getViewModel() {
        // Each call creates a new view model through DelegateBridge and caches it in viewModel2
        // for onCreate.
        this.viewModel2 = (CustomerCodeViewModel) new DelegateBridge(this).createViewModel(CustomerCodeViewModel.class);
        return this.viewModel2;
    }

    public final void openIdInput() {
        Intent intent = new Intent(this, IdInputActivity.class);
        // Without the extra, IdInputActivity opens with no registration data.
        if (getIntent() != null && getIntent().getStringExtra("bundle_reg_data") != null) {
            intent.putExtra("bundle_reg_data", getIntent().getStringExtra("bundle_reg_data"));
        }
        startActivity(intent);
    }
}
