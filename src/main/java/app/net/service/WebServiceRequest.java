/*
 * Sends one form-encoded POST through Retrofit, with every parameter name and value encrypted and
 * a token and checksum added, then decrypts the XML reply. The listener gets either an object of
 * the requested type or an error text. The constructor shows the progress dialog at once, but
 * nothing is sent until execute is called, and the instance itself is the Retrofit callback. Each
 * reply is first read as WSToken: a regeneration flag starts refreshToken, which sends a nested
 * request and then repeats this one, and a checksum failure shows an alert without calling the
 * listener. Failures, non-2xx replies and decrypt or parse errors close the dialog and call the
 * listener's string method.
 */
package app.net.service;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.CryptoUtil;
import com.ixdetec.dhl.apputil.DebugLog;
import com.ixdetec.dhl.mfaandroid.MFAApplication;
import com.ixdetec.dhl.mfaandroid.MFAWebService;
import com.ixdetec.dhl.webservice.response.model.WSToken;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.net.service.api.WebServiceApi;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class WebServiceRequest implements Callback<ResponseBody> {
    /**
     * Both dialog methods check this reference and do nothing with the dialog once the activity
     * has been collected.
     */
    private WeakReference<Activity> activityRef;
    private Activity activity;
    private ResponseListener listener;
    /**
     * The caller's map; execute copies it before signing, so ws_token and ws_checksum land in the
     * copy, and a resend after refreshToken starts again from the original entries.
     */
    private Map<String, String> params;
    private int requestCode;
    /**
     * The class the decrypted reply is parsed into for the object callback.
     */
    private Class<?> responseType;
    private boolean showProgress;
    private ProgressDialog progressDialog;

    public WebServiceRequest(Activity activity, Map<String, String> params, boolean showProgress, int requestCode, Class<?> responseType, ResponseListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
        this.requestCode = requestCode;
        this.responseType = responseType;
        this.showProgress = showProgress;
        activityRef = new WeakReference<>(activity);
        // The dialog appears here, before execute, so a constructed request that is never executed
        // keeps its dialog open.
        showProgressDialog();
    }

    /**
     * Fetches a new token with request code 707 and no dialog. It saves the token, reshows this
     * request's dialog and sends the original request again; if no token comes, the listener gets
     * the failure.
     */
    private void refreshToken() {
        HashMap<String, String> wsParams = new HashMap<>();
        wsParams.put("module", "GenerateToken");
        wsParams.put("status", "Generate");
        new WebServiceRequest(activity, wsParams, false, 707, WSToken.class, new ResponseListener() {
            @Override
            public void onResult(Object object, int requestCode) {
                if (object instanceof WSToken) {
                    WSToken wsToken = (WSToken) object;
                    MFAWebService.saveWsToken(activity, wsToken.getWsToken());
                    showProgressDialog();
                    execute();
                }
            }

            @Override
            public void onResult(String strResponse, int requestCode) {
                // Without a new token this request cannot be sent again, so it ends as failed.
                dismissProgressDialog();
                listener.onResult(strResponse, WebServiceRequest.this.requestCode);
            }
        }).execute();
    }

    private void showProgressDialog() {
        // Dismissing first keeps repeated calls, such as the one after a token refresh, from
        // stacking dialogs; the dialog is created once and reused.
        dismissProgressDialog();
        if (activityRef != null && activityRef.get() != null && showProgress) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activityRef.get());
                progressDialog.setMessage(activity.getString(R.string.please_wait));
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (activityRef != null && activityRef.get() != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void execute() {
        Map<String, String> params = new HashMap<>(this.params);
        WebServiceApi api = MFAApplication.apiClient.create(WebServiceApi.class);
        // The map sent as form fields is the encrypted one from buildParams, not the copy.
        Call<ResponseBody> call = api.postWebService(buildParams(params));
        // Asynchronous: onResponse or onFailure on this instance receives the result later.
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.isSuccessful()) {
                String body = response.body().string();
                String decrypted = "";
                try {
                    // If decryption fails, the dialog is closed and the listener gets the failure.
                    decrypted = CryptoUtil.getInstance().decrypt(body.trim());
                    DebugLog.logVerbose("tag", "Response : " + decrypted);
                } catch (Exception e) {
                    dismissProgressDialog();
                    listener.onResult(e.getMessage(), requestCode);
                    return;
                }
                try {
                    Serializer serializer = new Persister();
                    // Every reply is parsed twice: once non-strictly as WSToken to read the
                    // control flags, then as responseType.
                    WSToken rootElement = serializer.read(WSToken.class, decrypted, false);
                    if (rootElement.needToRegenerateToken()) {
                        refreshToken();
                        return;
                    }
                    if (rootElement.isChecksumFail()) {
                        dismissProgressDialog();
                        // This branch returns without calling the listener, so the caller gets no
                        // callback at all.
                        AppUtils.showSimpleAlertDialog(activity, activity.getString(R.string.title_error), rootElement.getMessage());
                        return;
                    }
                    Object object = serializer.read(responseType, decrypted, false);
                    dismissProgressDialog();
                    listener.onResult(object, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    listener.onResult(e.getMessage(), requestCode);
                }
            } else {
                dismissProgressDialog();
                // The listener gets the HTTP reason phrase, and then a generic error message is
                // shown.
                listener.onResult(response.message(), requestCode);
                AppPrefs.showError(activity.getString(R.string.oops_try_again), activity);
            }
        } catch (IOException e) {
            e.printStackTrace();
            dismissProgressDialog();
            listener.onResult(e.getMessage(), requestCode);
        } catch (Exception e) {
            // Any other exception, including one thrown inside the listener, is only printed here.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        dismissProgressDialog();
        String message = t.getMessage();
        // The message of a Throwable can be null, so the listener may receive null.
        listener.onResult(message, requestCode);
        try {
            // Wrapped so that an exception from showing the error is printed instead of leaving
            // the callback.
            AppPrefs.showError(activity.getString(R.string.oops_try_again), activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private Map<String, String> buildParams(Map<String, String> params) {
        return buildSignedParams(params, true);
    }

    /**
     * Keys go through the static encryptKey and values through the instance's encrypt. The token
     * is put into both maps: the plain one so the checksum covers it, and the encrypted one under
     * an encrypted key with the token value unencrypted. The checksum is computed over the plain
     * entries plus ws_token, before ws_checksum itself is added, so both buildChecksum calls see
     * the same map. If any step throws, the plain map, which may already hold ws_token, is
     * returned instead.
     */
    private Map<String, String> buildSignedParams(Map<String, String> params, boolean addToken) {
        try {
            CryptoUtil cryptoUtil = CryptoUtil.getInstance();
            Map<String, String> requestParams = new HashMap<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                requestParams.put(CryptoUtil.encryptKey(key), cryptoUtil.encrypt(value));
            }
            if (addToken) {
                params.put("ws_token", MFAWebService.getWsToken(activity));
                requestParams.put(CryptoUtil.encryptKey("ws_token"), MFAWebService.getWsToken(activity));
            }
            requestParams.put(CryptoUtil.encryptKey("ws_checksum"), CryptoUtil.buildChecksum(params));
            params.put("ws_checksum", CryptoUtil.buildChecksum(params));
            ignoreParams(params);
            return requestParams;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    private void ignoreParams(Map<String, String> params) {
    }
}
