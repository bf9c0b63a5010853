/*
 * View model whose state holder is given the repository's isEnrolled2 result once, in the
 * constructor, after the base class has received the repository.
 */
package com.alnolia.anyauth.android.ui.modules.menu;

import savedstate.SavedState;

import androidx.lifecycle.d0_2;

import app.auth2.AuthContract;

import evlerix.EvleRixViewModel;

public class MenuViewModel extends EvleRixViewModel {

    public final d0_2 state = new d0_2();

    public MenuViewModel(AuthContract repository, SavedState ssh) {
        super(repository, ssh);
        state.j(this.repository.isEnrolled2());
    }
}
