/*
 * Test helper that builds a FidoSessionImpl over the application's preferences and realm store,
 * with a PIN, a device binding and a secure key already set. It then inserts accounts through
 * insertCustomer. Tests call repository first and pass its result to add. They later find each
 * account under the key userId@companyCode, for example "user01@1234".
 */
package com.alnolia.anyauth.android.ui.modules.otp;

import android.content.Context;

import app.auth2.FidoSessionImpl;
import app.auth3.PreferenceAuthStore;
import app.customers.CustomerInfoRealmStore;
import app.session.RegistrationState;
import app.session.SessionState;
import app.session.TimingState;
import finger.dialog.FingerprintState;
import io.realm.internal.o_2;

/** For the tests: accounts stored as registerDevice stores them. */
public final class Accounts {
    private Accounts() {
    }

    /**
     * Every call sets the same PIN and the same lengths (32 and 64 bytes), so calling it several
     * times in one test stores the same values again.
     */
    public static FidoSessionImpl repository(Context context) {
        PreferenceAuthStore prefs = new PreferenceAuthStore(context);
        FidoSessionImpl repository = new FidoSessionImpl(context, prefs, null, new CustomerInfoRealmStore(context, prefs),
                new RegistrationState(), new TimingState(), new SessionState());
        repository.setPinData("123456".getBytes());
        repository.setDeviceBinding(new byte[32]);
        repository.setSecureKey(new byte[64]);
        return repository;
    }

    /** The otpInfo fields (seed, serial, period type 1 = 30 s, 6 digits), then the company's record. */
    public static void add(FidoSessionImpl repository, String companyCode, String companyName, String userId, String seed, String serial) {
        o_2 info = new o_2(2);
        info.d = seed;
        info.e = serial;
        info.b = 1;
        info.c = 6;
        // The company record holds the code, the display name and a logo file name built from the
        // code, so "1234" gives "1234.png".
        FingerprintState company = new FingerprintState();
        company.data = companyCode;
        company.callback = companyName;
        company.extra = companyCode + ".png";
        company.code = 1;
        // The user ID ties the two records together under one account.
        repository.insertCustomer(info, company, userId);
    }
}

