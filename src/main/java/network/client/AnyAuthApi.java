package network.client;

import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse;
import com.alnolia.anyauth.android.data.model.network.PushResponse;
import com.alnolia.anyauth.android.data.model.network.SendTokenIdResponse;
import com.alnolia.anyauth.android.data.model.network.UserCancelRequest;
import com.alnolia.anyauth.android.data.model.network.UserCancelResponse;

import retrofit2.http.Body;
import retrofit2.http.Url;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.rxjava3.core.Single;

import okhttp3.ResponseBody;

/**
 * Endpoint declarations. Relative paths resolve against the base URL given to the factory, which
 * must end in "/". Methods marked with a dynamic URL use their argument as the whole address. The
 * FIDO endpoints send and accept application/fido+uaf in UTF-8 and pass their body through as
 * given. In requestTokenId the field names do not match the parameter names: ccode is sent as uid
 * and sess as ccode.
 */
public interface AnyAuthApi {

    /**
     * Fetches the given url.
     */
    @GET
    Single<ResponseBody> fetchUrl(@Url String url);

    /**
     * Requests timesvc/index.jsp.
     */
    @GET("timesvc/index.jsp")
    Single<ResponseBody> getServerTime();

    /* ********* qrcode ********* */
    /**
     * qrcode data
     */
    @GET("webapi/anyotp/qrcode-data")
    Single<ResponseBody> getQrCodeData(@Query("tid") String bound);


    /* ********* un-register ********* */

    /**
     * Posts a forced deregistration request.
     */
    @Headers({"Content-Type: application/fido+uaf; charset=utf-8", "Accept: application/fido+uaf; charset=utf-8"})
    @POST("rpserver/httpapi/FIDO/Get/forceDereg")
    Single<String> forceDeregister(@Body String requestBody);


    /* ********* fcm-register ********* */
    /**
     * register fcm token to server
     */
    @GET("fcm/register/FIDO")
    Single<SendTokenIdResponse> registerFcmToken(@Query("userName") String userName,
                                              @Query("fcmTokenId") String fcmTokenId,
                                              @Query("pkgName") String pkgName,
                                              @Query("deviceId") String deviceUuid,
                                              @Query("deviceType") String deviceType);


    /* ********* get push ********* */
    @FormUrlEncoded
    @POST
    Single<SendTokenIdResponse> requestTokenId(@Url String fcmUrl,
                                            @Field("uid") String ccode,
                                            @Field("fcmid") String fcmTokenId,
                                            @Field("rtype") String rType,
                                            @Field("ccode") String sess,
                                            @Field("ptype") String pType);

    /* ********* get transaction fido message ********* */
    @Headers({"Content-Type: application/fido+uaf; charset=utf-8", "Accept: application/fido+uaf; charset=utf-8"})
    @POST("rpserver/httpapi/FIDO/Get")
    Single<String> getFidoResponse(@Body String requestBody);


    /* ********* fido result ********* */
    /**
     * send fido message to server.
     *
     * @param op          The operation name used in the path.
     * @param fidoMessage The fido message to send.
     */
    @Headers({"Content-Type: application/fido+uaf; charset=utf-8", "Accept: application/fido+uaf; charset=utf-8"})
    @POST("rpserver/httpapi/FIDO/Send/{op}")
    Single<String> sendFidoMessage(@Path("op") String op, @Body String fidoMessage);

    /**
     * send user cancellation message to server.
     *
     * @param requestBody requestBody to send
     */
    @Headers({"Content-Type: application/fido+uaf; charset=utf-8", "Accept: application/fido+uaf; charset=utf-8"})
    @POST("rpserver/httpapi/FIDO/UserCancel")
    Single<UserCancelResponse> cancelUserRequest(@Body UserCancelRequest requestBody);

    /**
     * Form-encoded POST whose three arguments are sent, in order, as the fields ccd, rnd and chk.
     */
    @FormUrlEncoded
    @POST("anyauth/json")
    Single<CustomerCodeResponse> verifyCustomerCode(@Field("ccd") String customerCode, @Field("rnd") String session, @Field("chk") String chk);

    /**
     * Several field names differ from the parameter names: tranId is sent as uid, signedFido as
     * otp and event as flag.
     */
    @FormUrlEncoded
    @POST("webapi/anyotp/auth")
    Single<PushResponse> authenticateOtp(@Field("tid") String tid, @Field("uid") String tranId, @Field("otp") String signedFido, @Field("apikey") String apikey, @Field("rtype") String rtype, @Field("flag") String event);

    /* ********* names the callers use for the endpoints above ********* */

    /** Fetches a whole address, as {@link #fetchUrl}. */
    default Single<ResponseBody> getData(String url) {
        return fetchUrl(url);
    }

    /** The QR / link auth data of a transaction, as {@link #getQrCodeData}. */
    default Single<ResponseBody> getAuthRequest(String tid) {
        return getQrCodeData(tid);
    }

    /** Gets a FIDO UAF request, as {@link #getFidoResponse}. */
    default Single<String> requestAuth(String requestBody) {
        return getFidoResponse(requestBody);
    }

    /** Sends a FIDO UAF response for the operation ("Reg" or "Auth"), as {@link #sendFidoMessage}. */
    default Single<String> sendResponse(String op, String fidoMessage) {
        return sendFidoMessage(op, fidoMessage);
    }

    /** Tells the relying party the user cancelled, as {@link #cancelUserRequest}. */
    default Single<UserCancelResponse> cancelUser(UserCancelRequest requestBody) {
        return cancelUserRequest(requestBody);
    }

    /** Registers the FCM token with the FIDO server, as {@link #registerFcmToken}. */
    default Single<SendTokenIdResponse> sendTokenId(String userName, String fcmTokenId, String pkgName, String deviceUuid, String deviceType) {
        return registerFcmToken(userName, fcmTokenId, pkgName, deviceUuid, deviceType);
    }

}
