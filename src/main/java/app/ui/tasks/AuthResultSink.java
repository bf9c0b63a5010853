package app.ui.tasks;

import com.alnolia.anyauth.android.R;
import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse;
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeActivity;
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeViewModel;

import io.reactivex.rxjava3.functions.BiConsumer;
import work.runtime.AuthResultReceiver;

/**
 * Result sink of the fingerprint bottom sheet: hands the sheet's result code (1001 error, 1002
 * success, 1003 back, 3 timeout) to the auth manager, as AuthResultReceiver does for the dialog.
 * Built with a kind and an owner it is a request's result callback instead; kind 1: the company-code
 * lookup of the company-code screen (found: the record is kept and the user-ID screen opens).
 */
public class AuthResultSink implements BiConsumer<CustomerCodeResponse, Throwable> {
    public final AuthResultReceiver receiver;
    public final int kind;
    public final Object owner;

    public AuthResultSink(AuthResultReceiver receiver) {
        this.receiver = receiver;
        this.kind = 0;
        this.owner = null;
    }

    public AuthResultSink(int kind, Object owner) {
        this.receiver = null;
        this.kind = kind;
        this.owner = owner;
    }

    public void setResult(int result) {
        receiver.onResult(result);
    }

    @Override
    public void accept(CustomerCodeResponse response, Throwable error) {
        CustomerCodeViewModel viewModel = (CustomerCodeViewModel) owner;
        viewModel.setLoading(false);
        if (response == null || error != null) {
            String reason = error != null ? error.getMessage() : null;
            viewModel.showConfirmDialog(viewModel.repository.formatMessage(R.string.ccd_exception, reason), false);
        } else if ("0000".equals(response.getRetCode())) {
            viewModel.repository.onCustomerCodeReceived(viewModel.requestId, response);
            ((CustomerCodeActivity) viewModel.navigator.get()).openIdInput();
        } else {
            viewModel.showConfirmDialog(viewModel.repository.getString(R.string.ccd_not_found), false);
        }
    }
}
