/*
 * Decides where the app goes after the permission step. It calls repository.setRegistered first,
 * then sends a user who is not enrolled to GuideActivity, an enrolled user with a stored secure
 * key to login verification, and an enrolled user without one to CustomerCodeActivity.
 */
package com.alnolia.anyauth.android.ui.modules.permission;

import ah.c_2;

import android.content.Intent;

import app.auth2.AuthContract;

import auth.AuthMode;

import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeActivity;
import com.alnolia.anyauth.android.ui.modules.guide.GuideActivity;
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity;

import evlerix.EvleRixViewModel;

public class PermissionViewModel extends EvleRixViewModel {
    public PermissionViewModel(AuthContract repository, c_2 scheduler) {
        super(repository, scheduler);
    }

    /**
     * Only the VerifyActivity branch keeps the host open, because its result on request 7 comes
     * back to PermissionActivity.onActivityResult; the other two branches finish the host. The
     * host must be a PermissionActivity or the cast fails.
     */
    public final void checkNextScreen() {
        repository.setRegistered();
        if(!repository.isEnrolled()) {
            PermissionActivity activity = (PermissionActivity) hostRef.get();
            Intent intent = new Intent(activity, GuideActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else if(repository.getSecureKey() != null) {
            PermissionActivity activity = (PermissionActivity) hostRef.get();
            Intent intent = new Intent(activity, VerifyActivity.class);
            intent.putExtra("bundle_request_code", 7);
            intent.putExtra("bundle_auth_mode", AuthMode.AUTH_MODE_LOGIN);
            activity.startActivityForResult(intent, 7);
        } else {
            // 고객사코드 설정화면으로 이동한다.
            PermissionActivity activity = (PermissionActivity) hostRef.get();
            Intent intent = new Intent(activity, CustomerCodeActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /** The same as {@link #checkNextScreen}, under the name the confirm button uses. */
    public final void goNextScreen() {
        checkNextScreen();
    }
}
