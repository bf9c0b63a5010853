package com.alnolia.anyauth.android.ui.modules.guide;

import scheduling.Scheduler;

import app.auth2.AuthContract;

import evlerix.EvleRixViewModel;

import app.adapters.FunctionRefAdapter;

/**
 * Gives the guide screen its own view model class; it adds only the confirm button to EvleRixViewModel.
 */
public class GuideViewModel extends EvleRixViewModel {
    public GuideViewModel(AuthContract repository, Scheduler scheduler) {
        super(repository, scheduler);
    }

    /** The confirm button: marks the guide shown and goes on (the body is case 7 of {@link FunctionRefAdapter}). */
    public final void onStartClick() {
        new FunctionRefAdapter(0, this, GuideViewModel.class, "onStartClick", "onStartClick()V", 0, 7).invoke();
    }
}
