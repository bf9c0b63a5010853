package com.alnolia.anyauth.android.ui.modules.guide;

import scheduling.Scheduler;

import app.adapters.FunctionRefAdapter;
import app.auth2.AuthContract;

import evlerix.EvleRixViewModel;

/**
 * This adds nothing to EvleRixViewModel and gives the guide screen its own view model class.
 */
public class GuideViewModel extends EvleRixViewModel {
    public GuideViewModel(AuthContract repository, Scheduler scheduler) {
        super(repository, scheduler);
    }

    /** The guide's start button: the guide is marked shown, then the next screen opens (FunctionRefAdapter case 7). */
    public final void onStartClick() {
        new FunctionRefAdapter(0, this, GuideViewModel.class, "onStartClick", "onStartClick()V", 0, 7).invoke();
    }
}
