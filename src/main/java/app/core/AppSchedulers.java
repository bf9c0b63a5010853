package app.core;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** The one scheduler provider the component hands to every view model, under each name the code uses. */
public final class AppSchedulers implements schedulers.SchedulerProvider, scheduling.SchedulerProvider,
        scheduling.Scheduler, scheduler.Scheduler, scheduler.SchedulerProvider, ah.Scheduler, ah.c_2,
        rx.RxSchedulers, app.rx.RxSchedulers, app.scheduler.Scheduler, savedstate.SavedState {
    @Override
    public Scheduler io() {
        return Schedulers.io();
    }
}
