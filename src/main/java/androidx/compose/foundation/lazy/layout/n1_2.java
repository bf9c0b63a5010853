package androidx.compose.foundation.lazy.layout;

import com.alnolia.anyauth.android.AnyAuthApplication;
import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse;
import com.alnolia.anyauth.android.ui.modules.otp.OTPViewModel;

import io.reactivex.rxjava3.functions.BiConsumer;

/**
 * {@code n1_2}, an R8-merged callback; here the completion of one company refresh of the OTP screen's
 * policy step: the fresh name and logo are stored for the company ({@link #c}); when the last of the
 * {@link #a} refreshes ends, the policy number {@link #b} is saved and loading ends.
 */
public final class n1_2 implements BiConsumer<CustomerCodeResponse, Throwable> {
    /** How many refreshes the policy started. */
    public int a;
    /** The policy number to save once all have ended. */
    public int b;
    /** The company code this refresh is for. */
    public String c;
    /** The refresher that runs the request. */
    public Object d;
    /** The OTP view model. */
    public OTPViewModel e;

    @Override
    public void accept(CustomerCodeResponse response, Throwable error) {
        OTPViewModel model = e;
        if (response != null && error == null) {
            model.repository.updateCustomerCodeFields(c, response.getName(), response.getImgSrc());
        }
        model.refreshCount++;
        if (model.refreshCount >= a) {
            model.refreshCount = 0;
            model.repository.setSessionCount(b);
            AnyAuthApplication.setForcePolicyRefresh(false);
            model.setLoading(false);
        }
    }
}
