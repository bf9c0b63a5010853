package network.client;

import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse;
import com.alnolia.anyauth.android.data.model.network.PushResponse;
import com.alnolia.anyauth.android.data.model.network.SendTokenIdResponse;
import com.alnolia.anyauth.android.data.model.network.UserCancelRequest;
import com.alnolia.anyauth.android.data.model.network.UserCancelResponse;

import restapi.BodyParam;
import restapi.DynamicUrl;
import restapi.FormEncoded;
import restapi.FormField;
import restapi.HttpGet;
import restapi.HttpHeaders;
import restapi.HttpPost;
import restapi.PathParam;
import restapi.QueryParam;

import app.ui.common.AsyncResult;

import http.ResponseHolder;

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
    @HttpGet
    AsyncResult<ResponseHolder> fetchUrl(@DynamicUrl String url);

    /**
     * Requests timesvc/index.jsp.
     */
    @HttpGet("timesvc/index.jsp")
    AsyncResult<ResponseHolder> getServerTime();

    /* ********* qrcode ********* */
    /**
     * qrcode data
     */
    @HttpGet("webapi/anyotp/qrcode-data")
    AsyncResult<ResponseHolder> getQrCodeData(@QueryParam("tid") String bound);


    /* ********* un-register ********* */

    /**
     * Posts a forced deregistration request.
     */
    @HttpHeaders({"Content-Type: application/fido+uaf; charset=utf-8", "Accept: application/fido+uaf; charset=utf-8"})
    @HttpPost("rpserver/httpapi/FIDO/Get/forceDereg")
    AsyncResult<String> forceDeregister(@BodyParam String requestBody);


    /* ********* fcm-register ********* */
    /**
     * register fcm token to server
     */
    @HttpGet("fcm/register/FIDO")
    AsyncResult<SendTokenIdResponse> registerFcmToken(@QueryParam("userName") String userName,
                                              @QueryParam("fcmTokenId") String fcmTokenId,
                                              @QueryParam("pkgName") String pkgName,
                                              @QueryParam("deviceId") String deviceUuid,
                                              @QueryParam("deviceType") String deviceType);


    /* ********* get push ********* */
    @FormEncoded
    @HttpPost
    AsyncResult<SendTokenIdResponse> requestTokenId(@DynamicUrl String fcmUrl,
                                            @FormField("uid") String ccode,
                                            @FormField("fcmid") String fcmTokenId,
                                            @FormField("rtype") String rType,
                                            @FormField("ccode") String sess,
                                            @FormField("ptype") String pType);

    /* ********* get transaction fido message ********* */
    @HttpHeaders({"Content-Type: application/fido+uaf; charset=utf-8", "Accept: application/fido+uaf; charset=utf-8"})
    @HttpPost("rpserver/httpapi/FIDO/Get")
    AsyncResult<String> getFidoResponse(@BodyParam String requestBody);


    /* ********* fido result ********* */
    /**
     * send fido message to server.
     *
     * @param op          The operation name used in the path.
     * @param fidoMessage The fido message to send.
     */
    @HttpHeaders({"Content-Type: application/fido+uaf; charset=utf-8", "Accept: application/fido+uaf; charset=utf-8"})
    @HttpPost("rpserver/httpapi/FIDO/Send/{op}")
    AsyncResult<String> sendFidoMessage(@PathParam("op") String op, @BodyParam String fidoMessage);

    /**
     * send user cancellation message to server.
     *
     * @param requestBody requestBody to send
     */
    @HttpHeaders({"Content-Type: application/fido+uaf; charset=utf-8", "Accept: application/fido+uaf; charset=utf-8"})
    @HttpPost("rpserver/httpapi/FIDO/UserCancel")
    AsyncResult<UserCancelResponse> cancelUserRequest(@BodyParam UserCancelRequest requestBody);

    /**
     * Form-encoded POST whose three arguments are sent, in order, as the fields ccd, rnd and chk.
     */
    @FormEncoded
    @HttpPost("anyauth/json")
    AsyncResult<CustomerCodeResponse> verifyCustomerCode(@FormField("ccd") String customerCode, @FormField("rnd") String session, @FormField("chk") String chk);

    /**
     * Several field names differ from the parameter names: tranId is sent as uid, signedFido as
     * otp and event as flag.
     */
    @FormEncoded
    @HttpPost("webapi/anyotp/auth")
    AsyncResult<PushResponse> authenticateOtp(@FormField("tid") String tid, @FormField("uid") String tranId, @FormField("otp") String signedFido, @FormField("apikey") String apikey, @FormField("rtype") String rtype, @FormField("flag") String event);

}
