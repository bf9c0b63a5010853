/*
 * Turns deep-link payloads into screen changes for DynamicLinkActivity, which it reaches through
 * hostRef. handleDeepLink passes the link's action and value to the repository and returns to the
 * splash screen. openCustomerCode and openMigrationList check their input, cancel the host's
 * pending timeout, open the next activity and finish the host. Bad input throws
 * InvalidParameterException, and malformed migration JSON throws JSONException or
 * NumberFormatException.
 */
package com.alnolia.anyauth.android.ui.modules.dynamic;

import ah.Scheduler;

import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import dynamiclink.ActivityHolder;

import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeActivity;
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListActivity;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Objects;

import app.auth2.AuthContract;

import app.migration.service.OtpAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evlerix.EvleRixViewModel;

public class DynamicLinkViewModel extends EvleRixViewModel {
    /**
     * Expects a JSON array of objects, each with imageName, cName, createTime, secureKey, sn and
     * userId. A missing key throws JSONException and a non-integer createTime throws
     * NumberFormatException. "[]" passes and opens the list with no accounts.
     */
    public final void openMigrationList(String str) throws JSONException {
        if (!str.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                OtpAccount otpAccount = new OtpAccount();
                otpAccount.imageName = jSONObject.getString("imageName");
                otpAccount.cName = jSONObject.getString("cName");
                otpAccount.createTime = Integer.parseInt(jSONObject.getString("createTime"));
                otpAccount.secureKey = jSONObject.getString("secureKey");
                otpAccount.serialNumber = jSONObject.getString("sn");
                otpAccount.userId = jSONObject.getString("userId");
                arrayList.add(otpAccount);
            }
            DynamicLinkActivity activity = (DynamicLinkActivity) (ActivityHolder) hostRef.get();
            // Cancelling the timeout first stops it from firing after the host has moved to the
            // next screen.
            activity.handler.removeCallbacks(activity.timeoutRunnable);
            Intent intent = new Intent(activity, MigrationListActivity.class);
            intent.putExtra("bundle_migration_data", arrayList);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        throw new InvalidParameterException("Inhouse Migration OTP Info is null or empty");
    }

    public final void openCustomerCode(String str) {
        if (!str.isEmpty()) {
            // Valid data is longer than ten characters, with digits in positions 0–3 and 4–9.
            // "1234567890AB" passes, while "12345" or "12AB567890XY" end in the validation error
            // below.
            if (str.length() > 10) {
                String substring = str.substring(0, 4);
                try {
                    Integer.parseInt(substring);
                    String substring2 = str.substring(4, 10);
                    Integer.parseInt(substring2);
                    DynamicLinkActivity activity = (DynamicLinkActivity) (ActivityHolder) hostRef.get();
                    activity.handler.removeCallbacks(activity.timeoutRunnable);
                    Intent intent = new Intent(activity, CustomerCodeActivity.class);
                    intent.putExtra("bundle_reg_data", str);
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                } catch (NumberFormatException e) {
                    // non-numeric prefix: reported as a validation error below
                }
            }
            // Reached when the length check fails or either number fails to parse.
            throw new InvalidParameterException("Simple Reg Data Validation error[" + str + "]");
        } else {
            throw new InvalidParameterException("Simple Reg Info is null or empty");
        }
    }

    public final void handleDeepLink(Uri uri) {
        Objects.toString(uri);
        // getQueryParameter returns null for a missing parameter, so the repository may receive
        // null.
        Pair pair = parseLink(uri);
        AuthContract authContract = this.repository;
        authContract.setUserId((String) pair.first);
        authContract.showMessage((String) pair.second);
        ((DynamicLinkActivity) (ActivityHolder) hostRef.get()).moveToSplash();
    }

    public DynamicLinkViewModel(AuthContract authContract, Scheduler scheduler) {
        super(authContract, scheduler);
    }

    /** The deep link's action and value: its {@code action} and {@code value} query parameters. */
    public static Pair<String, String> parseLink(Uri uri) {
        return new Pair<>(uri.getQueryParameter("action"), uri.getQueryParameter("value"));
    }

    // The two locked-link actions under the names the deep-link screen uses.
    public final void startSimpleRegistration(String value) {
        openCustomerCode(value);
    }

    public final void startMigration(String value) throws JSONException {
        openMigrationList(value);
    }
}
