package com.alnolia.anyauth.android.ui.modules.verify;

import ah.c_2;

import app.auth2.AuthContract;

import evlerix.EvleRixViewModel;

/**
 * Adds no behaviour to EvleRixViewModel. VerifyActivity requests it by this class.
 */
public class VerifyViewModel extends EvleRixViewModel {

    public VerifyViewModel(AuthContract repository, c_2 scheduler) {
        super(repository, scheduler);
    }
}
