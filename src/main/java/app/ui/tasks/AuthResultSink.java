package app.ui.tasks;

import com.alnolia.anyauth.android.R;
import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse;
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeActivity;
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeViewModel;

import androidx.appcompat.app.a_2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import network.client.AnyAuthApi;
import network.client.ServerSettings;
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
            downloadLogo(viewModel, response.getImgSrc());
        } else {
            viewModel.showConfirmDialog(viewModel.repository.getString(R.string.ccd_not_found), false);
        }
    }

    /**
     * The company's logo (imgsrc) is saved under the files directory as the ID screen reads it (its alias, e.g.
     * ".../1234.png" gives "1234.png"); the ID screen opens when it is in or could not be had.
     */
    private static void downloadLogo(CustomerCodeViewModel viewModel, String imgSrc) {
        if (imgSrc == null || imgSrc.isEmpty()) {
            ((CustomerCodeActivity) viewModel.navigator.get()).openIdInput();
            return;
        }
        String name = viewModel.repository.resolveAlias(imgSrc);
        String path = viewModel.repository.getChallenge() + "/" + name;
        viewModel.setLoading(true);
        viewModel.disposables.add(viewModel.repository.create(ServerSettings.CUSTOMER_CODE_URL, AnyAuthApi.class).getData(imgSrc)
                .map(body -> a_2.M(body.byteStream(), path, name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((saved, error) -> {
                    viewModel.setLoading(false);
                    ((CustomerCodeActivity) viewModel.navigator.get()).openIdInput();
                }));
    }
}
