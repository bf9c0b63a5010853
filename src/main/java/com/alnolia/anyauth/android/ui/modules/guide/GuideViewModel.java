package com.alnolia.anyauth.android.ui.modules.guide;

import scheduling.Scheduler;

import app.auth2.AuthContract;

import evlerix.EvleRixViewModel;

/**
 * This adds nothing to EvleRixViewModel and gives the guide screen its own view model class.
 */
public class GuideViewModel extends EvleRixViewModel {
    public GuideViewModel(AuthContract repository, Scheduler scheduler) {
        super(repository, scheduler);
    }
}
