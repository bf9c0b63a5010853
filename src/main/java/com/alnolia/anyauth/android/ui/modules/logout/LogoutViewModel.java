package com.alnolia.anyauth.android.ui.modules.logout;

import savedstate.SavedState;

import app.auth2.AuthContract;

import evlerix.EvleRixViewModel;

/**
 * Adds nothing to EvleRixViewModel; the constructor only forwards its dependencies.
 */
public class LogoutViewModel extends EvleRixViewModel {

    public LogoutViewModel(AuthContract repository, SavedState ssh) {
        super(repository, ssh);
    }
}
