/*
 * Checks an entered PIN for PinAuthActivity and exposes the screen's display state as LiveData.
 * The constructor sets the PIN-visible flag from the repository and the biometric flag from
 * whether a device binding exists. submitPin runs the check off the main thread and routes its
 * outcome through handlers that are given this model. finishWithAuthType finishes the host with a
 * result code chosen by the auth type. The host is reached through hostRef and must be a
 * PinAuthActivity.
 */
package com.alnolia.anyauth.android.ui.modules.verify.pin.auth;

import rx.RxSchedulers;

import android.app.Activity;

import lifecycle.MutableLiveData;

import com.airbnb.lottie.d_2;

import app.core.MultiTaskHandler;

import app.auth.AuthType;

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import compose.ComposeAuthViewModel;

import app.auth2.AuthContract;

import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.internal.functions.Functions;

import observers.DoFinallyObserver;
import observers.SchedulerObserver;

import app.pin.PinAuthResultHandler;

import sources.CallableSource;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class PinAuthViewModel extends ComposeAuthViewModel {

    public final MutableLiveData<String> userIdLive = new MutableLiveData<>();
    public final MutableLiveData<String> userIdLiveRef = userIdLive;
    public final MutableLiveData<String> serviceNameLive = new MutableLiveData<>();
    public final MutableLiveData<String> serviceNameLiveRef = serviceNameLive;
    public final MutableLiveData<String> errorLive = new MutableLiveData<>();
    public final MutableLiveData<String> errorLiveRef = errorLive;
    public final MutableLiveData<Boolean> pinVisibleLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> pinVisibleLiveRef = pinVisibleLive;
    public final MutableLiveData<Boolean> biometricEnabledLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> biometricEnabledLiveRef = biometricEnabledLive;

    // The same LiveData under the names the PIN screen reads.
    public final MutableLiveData<String> userId = userIdLive;
    public final MutableLiveData<String> serviceName = serviceNameLive;
    /**
     * isPatternRegistered is the same object as pinVisibleLive, and isBiometricRegistered the same
     * as biometricEnabledLive. The screen's reads therefore see both the constructor's writes and
     * the activity's.
     */
    public final MutableLiveData<Boolean> isPatternRegistered = pinVisibleLive;
    public final MutableLiveData<Boolean> isBiometricRegistered = biometricEnabledLive;

    public final int retryLimit;

    public PinAuthViewModel(AuthContract authDatasource, RxSchedulers rxSchedulers) {
        super(authDatasource, rxSchedulers);
        // Taken once from repository.getErrorCode() at construction.
        retryLimit = repository.getErrorCode();

        this.pinVisibleLiveRef.j(repository.isPinVisible());
        // True whenever getDeviceBinding() returns non-null, whatever that object holds.
        this.biometricEnabledLiveRef.j(repository.getDeviceBinding() != null);
    }

    @Override
    public final void submitPin(String pin) {
        // Encoded with the platform default charset; the same array goes to the background work
        // and to MultiTaskHandler.
        var bytes = pin.getBytes();

        setLoading(true);
        // The work runs on Schedulers.io() and is observed on RxSchedulers.observeScheduler().
        // MultiTaskHandler with code 9 receives the value, and PinAuthResultHandler is wrapped in
        // as the finally action.
        var source = new CallableSource(1, new d_2(this, 4, bytes));
        var request = source.runOn(Schedulers.io());
        var observeScheduler = RxSchedulers.observeScheduler();
        var resultHandler = new PinAuthResultHandler(this, 0);
        var failureAction = new MultiTaskHandler(this, 9, bytes);
        var observer = new ConsumerSingleObserver(failureAction, Functions.ON_ERROR_MISSING);
        // A NullPointerException thrown while subscribing passes through unchanged. Any other
        // throwable is rethrown if Exceptions.throwIfFatal deems it fatal; otherwise it is wrapped
        // as a NullPointerException with that cause. The outer block applies the same rule to
        // building the DoFinallyObserver.
        try {
            var doFinallyObserver = new DoFinallyObserver(observer, resultHandler);
            try {
                request.subscribe(new SchedulerObserver(doFinallyObserver, observeScheduler));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                var npe = new NullPointerException("subscribeActual failed");
                npe.initCause(e);
                throw npe;
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            var npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }

        // Reached only when subscribing returned normally; after a throw, the observer is never
        // tracked.
        disposables.add(observer);
    }

    public final void finishWithAuthType(AuthType type) {
        // Biometric sets result 2 and any other type sets result 4, then the host finishes with no
        // result Intent attached. LockPatternViewModel uses 3 for the non-biometric case.
        if (type == AuthType.AUTH_TYPE_BIOMETRIC) {
            Activity activity = (PinAuthActivity) hostRef.get();
            activity.setResult(2);
            activity.finish();
        }
        else {
            Activity activity = (PinAuthActivity) hostRef.get();
            activity.setResult(4);
            activity.finish();
        }
    }
}
