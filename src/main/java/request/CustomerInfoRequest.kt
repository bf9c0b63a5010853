/** `CustomerInfoRequest`: the network use case under the name the OTP info screen uses; [fetch] looks the account's company up again. */
package request

import app.push.InputConnectionState
import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse
import io.reactivex.rxjava3.disposables.DisposableContainer
import io.reactivex.rxjava3.functions.BiConsumer
import network.client.ServiceFactory

class CustomerInfoRequest(repository: ServiceFactory, schedulers: Any?, disposables: DisposableContainer) :
    InputConnectionState(repository, schedulers, disposables) {
    fun fetch(customerCode: String, callback: BiConsumer<in CustomerCodeResponse, in Throwable>) =
        connect(customerCode, callback)
}
