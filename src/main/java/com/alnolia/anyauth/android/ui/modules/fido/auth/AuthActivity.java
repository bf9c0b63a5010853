/*
 * Runs a FIDO UAF authentication screen. On creation it reads the user name and server URL from
 * the launching Intent, builds an Auth request through the repository and posts it, with results
 * handed to FidoAuthCallback handlers on the main thread. When a result arrives under request code
 * 177, the returned Intent is turned into a response and posted to the same URL in the same way.
 * getTidFromToken checks a server response, takes its JWT additional token and returns the tid
 * from that token's payload. All of this goes through the AuthViewModel in viewModel4.
 */
package com.alnolia.anyauth.android.ui.modules.fido.auth;

import app.ui.ActivityInjector;

import scheduling.SchedulerProvider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.l_2;
import androidx.lifecycle.ViewModelProvider;

import app.bridge.DelegateBridge;

import auth.ui.FidoAuthCallback;

import fidoauth.FidoAuthView;

import com.alnolia.anyauth.android.R;
import com.alnolia.anyauth.android.ui.base.BaseActivity;
import com.alnolia.biotp.fido.data.TokenData;
import com.alnolia.biotp.fido.message.exception.RPException;
import com.alnolia.fido.uaf.application.ServerResponse;
import com.alnolia.fido.uaf.application.Token;
import com.alnolia.fido.uaf.protocol.Operation;
import com.alnolia.fido.uaf.util.Base64Helper;

import app.auth2.AuthContract;

import java.security.InvalidParameterException;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import logging.ErrorReporter;

import network.client.AnyAuthApi;

import io.reactivex.rxjava3.exceptions.Exceptions;

import evlerix.EvleRixViewModel;

import fido.uaf.UafError;

import fido.uaf.UafSession;

import uf.a_2;

import urls.UrlUtils;

public class AuthActivity extends BaseActivity implements FidoAuthView, he.b_2 {
    /**
     * Created lazily in c() under componentManagerLock with double-checked locking; volatile so a
     * thread that sees it non-null also sees it fully built.
     */
    public volatile fe.b_2 componentManager;
    public AuthViewModel viewModel4;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public AuthActivity() {
        k(new ActivityInjector(this, 3));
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
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return a_2.D(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        transparentTheme = true;
        super.onCreate(savedInstanceState);
        // viewModel4 is assigned only in getViewModel, so that must have run before this line or
        // it throws NullPointerException.
        viewModel4.setHost(this);
        AuthViewModel model = viewModel4;
        Intent intent = getIntent();
        if (intent != null) {
            model.userName = intent.getStringExtra("bundle_user_name");
            String authUrl = intent.getStringExtra("bundle_auth_url");
            // A missing URL extra leaves model.authUrl unchanged; if it is still null, the check
            // below throws and the flow ends in the error dialog with no request sent.
            if (authUrl != null) {
                model.authUrl = UrlUtils.parse(authUrl);
            }
        }

        AuthContract repository = model.repository;
        model.setLoading(true);
        try {
            if (model.authUrl == null) {
                throw new InvalidParameterException("FIDO Auth : URL is null");
            }
            // The request is built before any network work, so a failure here also reaches the
            // catch below with no call made.
            String request = repository.handleRequest(Operation.Auth, model.userName);
            CompositeDisposable disposables = model.disposables;
            Single<String> call = repository.create(model.authUrl, AnyAuthApi.class).requestAuth(request);
            // The call runs on the IO scheduler and its results are moved to the main thread, so
            // the handlers can update UI state.
            Single<String> subscribed = call.subscribeOn(Schedulers.io());
            io.reactivex.rxjava3.core.Scheduler mainThread = SchedulerProvider.mainThread();
            // The integer selects the handler's role as wired here: 0 runs through doFinally after
            // success or error (or on dispose), 1 receives the response, and 2 receives the error.
            FidoAuthCallback finishAction = new FidoAuthCallback(model, 0);
            FidoAuthCallback onSuccess = new FidoAuthCallback(model, 1);
            FidoAuthCallback onError = new FidoAuthCallback(model, 2);
            ConsumerSingleObserver<String> observer = new ConsumerSingleObserver<>(onSuccess, onError);
            // Subscribes the observer, wrapping unexpected failures in a NullPointerException
            try {
                subscribed.observeOn(mainThread).doFinally(finishAction).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                NullPointerException failure = new NullPointerException("subscribeActual failed");
                failure.initCause(e);
                throw failure;
            }
            // Held in the model's CompositeDisposable so the view model can dispose it together
            // with its other subscriptions.
            disposables.add(observer);
        } catch (Exception e) {
            // Any exception above, such as the null-URL check, is reported with the user name,
            // clears loading and is shown in a confirm dialog built from fido_auth_exception.
            ErrorReporter.report(model.userName, e);
            model.setLoading(false);
            model.showConfirmDialog(repository.getString(R.string.fido_auth_exception, e.getMessage()));
        }
    }

    /**
     * Fido Auth 결과 콜백
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 177 is handled. On RESULT_OK the result Intent is converted by
        // handleResult and posted as an Auth response to the same authUrl.
        switch (requestCode) {
            case 177 :{
                if(resultCode == RESULT_OK) {
                    AuthViewModel model = viewModel4;
                    AuthContract repository = model.repository;
                    try {
                        model.setLoading(true);
                        String response = repository.handleResult(Operation.Auth, data);
                        CompositeDisposable disposables = model.disposables;
                        Single<String> call = repository.create(model.authUrl, AnyAuthApi.class).sendResponse("Auth", response);
                        Single<String> subscribed = call.subscribeOn(Schedulers.io());
                        io.reactivex.rxjava3.core.Scheduler mainThread = SchedulerProvider.mainThread();
                        // Codes 3, 4 and 5 are the finish, success and error handlers for the
                        // response step, separate from 0 to 2 used for the request step.
                        FidoAuthCallback finishAction = new FidoAuthCallback(model, 3);
                        FidoAuthCallback onSuccess = new FidoAuthCallback(model, 4);
                        FidoAuthCallback onError = new FidoAuthCallback(model, 5);
                        ConsumerSingleObserver<String> observer = new ConsumerSingleObserver<>(onSuccess, onError);
                        // Subscribes the observer, wrapping unexpected failures in a NullPointerException
                        try {
                            subscribed.observeOn(mainThread).doFinally(finishAction).subscribe(observer);
                        } catch (NullPointerException e) {
                            throw e;
                        } catch (Throwable e) {
                            Exceptions.throwIfFatal(e);
                            NullPointerException failure = new NullPointerException("subscribeActual failed");
                            failure.initCause(e);
                            throw failure;
                        }
                        disposables.add(observer);
                    } catch (RPException e) {
                        ErrorReporter.report(model.userName, e);
                        model.setLoading(false);
                        model.showConfirmDialog(repository.getString(R.string.fido_auth_exception, e.getMessage()));
                    }
                } else if(data != null) {
                    short errorCode = UafSession.getInstance().getErrorCode(data);
                    viewModel4.showConfirmDialog(getString(R.string.resp_cd_display, String.valueOf(errorCode))
                            + getString(R.string.resp_cd_none));
                }
                break;
            }
        }
    }

    @Override
    public final EvleRixViewModel getViewModel() {
        // Each call stores what createViewModel returns in viewModel4, replacing any earlier
        // reference, and returns it.
        return viewModel4 = (AuthViewModel) new DelegateBridge(this).createViewModel(AuthViewModel.class);
    }

    /**
     * Returns the tid of the JWT in a server Auth response, or throws RPException if the check
     * below fails, no JWT token is present, or the payload does not parse.
     */
    public final String getTidFromToken(String response) throws RPException {
        Operation.Auth.toString();
        // 161 marks a successfully processed server response
        if (je.b_2.K(this, response) != 161) {
            // The failure details come from the error held by the UafSession singleton, not from
            // the response text.
            UafSession session = UafSession.getInstance();
            throw new RPException(String.format("[MiraeFIDO] serverResponse_Auth Fail [%d] : %s",
                    Integer.valueOf(((UafError) session.error).errorCode), ((UafError) session.error).errorMessage));
        }
        Token[] additionalTokens = ServerResponse.fromJSON(response).getAdditionalTokens();
        String jwt = null;
        if (additionalTokens != null && additionalTokens.length > 0) {
            // There is no break, so if several tokens have type JWT the last one wins; for
            // example, types [JWT, other, JWT] keep the third value.
            for (Token token : additionalTokens) {
                String type = token.getType();
                String value = token.getValue();
                if (type.equals("JWT")) {
                    jwt = value;
                }
            }
        }
        if (jwt == null) {
            throw new RPException("serverResponse_Auth Token is null");
        }
        // The JWT payload is its second dot-separated part
        byte[] payload = Base64Helper.decode(jwt.split("[.]")[1]);
        try {
            return TokenData.fromJSON(new String(payload)).getTid();
        } catch (Exception e) {
            // Any exception from TokenData parsing or getTid is rethrown as RPException, so
            // callers handle a single type.
            throw new RPException(l_2.i(e, new StringBuilder("serverResponse_Auth JsonSyntaxException : ")));
        }
    }
}
