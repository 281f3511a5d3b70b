/*
 * Posts an XML body, the first execute argument, to MFAWebService.soapBaseUrl with
 * HttpURLConnection on a background thread. It tries up to three times until the reply parses as
 * XML, then hands the raw reply text to the callback on the main thread. The network check and
 * each failed step set errorMessage and clear success, and doInBackground returns success to
 * onPostExecute. The callback runs only when that value is true, which also covers a 200 reply
 * that never parsed, and on failure nothing is called. An optional progress dialog opens in
 * onPreExecute and closes in onPostExecute or onCancelled.
 */
package app.net.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.mfaandroid.MFAWebService;

import app.cart.XmlDocumentParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.w3c.dom.Document;

public class XmlRequestTask extends AsyncTask<String, Void, Boolean> {
    ResultCallback callback;
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * The only assignment to this map is its initializer, so it stays empty.
     */
    private Map<String, String> parameters = new HashMap<>();
    /**
     * Carries the reply text from doInBackground to onPostExecute.
     */
    private String result = "";
    private boolean showProgress = false;
    private String errorMessage = "";
    private boolean cancelled = false;
    /**
     * Shared across attempts: fetchWithRetry sets it to true before each post and any failure
     * clears it, so only the last attempt decides the result.
     */
    private boolean success = true;


    public XmlRequestTask(Activity activity, String message, int requestCode, boolean showProgress, ResultCallback callback) {
        this.activity = activity;
        cancelled = false;
        this.showProgress = showProgress;
        // The dialog exists only when showProgress is true, which is why each later use checks
        // showProgress first.
        if (showProgress) {
            progressDialog = new ProgressDialog(activity);
        }
        this.callback = callback;
    }

    private String postRequest(String wholeBody) {
        String responseString = "";
        HttpURLConnection urlConnection = null;
        try {
            String wsPath = MFAWebService.soapBaseUrl;
            URL url = new URL(wsPath);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.addRequestProperty("Content-Type", "text/xml;charset=utf-8");
            // The app version is sent as a fixed value, and the device header is Tablet or Mobile
            // depending on AppUtils.isTablet.
            urlConnection.addRequestProperty(AppPrefs.deviceTypeKey, "android");
            urlConnection.addRequestProperty(AppPrefs.appVersionKey, "2.5.4");
            urlConnection.addRequestProperty(AppPrefs.deviceKey, AppUtils.isTablet(activity) ? "Tablet" : "Mobile");
            urlConnection.addRequestProperty("User-Agent", "android-httpclient");

            //Set timeouts and request method
            urlConnection.setReadTimeout(120000);
            // 120000 ms is two minutes for connecting and, separately, for each read.
            urlConnection.setConnectTimeout(120000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            //Write body to open stream
            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(wholeBody);
            writer.flush();
            writer.close();
            os.close();

            //get response
            int responseCode = urlConnection.getResponseCode();
            // Only 200 counts; a 201 or 500, for example, leaves "" and marks the attempt as
            // failed.
            if (responseCode == HttpURLConnection.HTTP_OK) { //200
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuffer response = new StringBuffer("");
                while ((line = br.readLine()) != null) {
                    // Lines are joined with '\n', so the text always ends with a newline when any
                    // line was read.
                    response.append(line).append('\n');
                }
                br.close();
                responseString = response.toString();
            } else {
                errorMessage = activity.getString(R.string.msg_somthing_want_wrong);
                success = false;
                Log.e("error", errorMessage);
            }
        } catch (ConnectTimeoutException e) {
            errorMessage = activity.getString(R.string.msg_internet_slow);
            success = false;
            Log.e("error", errorMessage);
        } catch (SocketTimeoutException e) {
            errorMessage = activity.getString(R.string.msg_server_not_responing);
            success = false;
            Log.e("error", errorMessage);
        } catch (Exception e) {
            // Each kind of failure maps to a string resource, and a later attempt overwrites the
            // earlier message.
            errorMessage = activity.getString(R.string.msg_somthing_want_wrong);
            success = false;
            Log.e("error", errorMessage);
        }
        return responseString;
    }

    // Helper method to check if XML is valid using XmlDocumentParser
    private boolean isValidXml(String xml) {
        try {
            XmlDocumentParser parser = new XmlDocumentParser();
            // Any exception from parsing, or from reaching the root element, counts as invalid and
            // makes fetchWithRetry try again.
            Document doc = parser.parse(xml);
            doc.getDocumentElement();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected Boolean doInBackground(String... values) {
        if (isNetworkAvailable(activity)) {
            try {
                // With no argument, values[0] throws, and the catch stores that exception's
                // message as the error.
                result = fetchWithRetry(values[0]);
            } catch (Exception e) {
                errorMessage = e.getMessage();
                success = false;
            }
        } else {
            errorMessage = activity.getString(R.string.msg_no_internet);
            success = false;
        }
        return success;
    }

    @Override
    protected void onCancelled() {
        if (showProgress)
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        cancelled = true;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog.setIcon(R.drawable.icon);
            progressDialog.setMessage(activity.getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // After onCancelled has run, the flag is cleared and the callback is skipped.
        if (cancelled) {
            cancelled = false;
        } else {
            if (showProgress) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            if (result) {
                // The parameter is the success flag; this.result is the reply text.
                callback.onResult(this.result);
            }
        }
    }

    // Retry logic: try up to 3 times until the response parses as XML
    private String fetchWithRetry(String data) {
        String response = "";
        int attempts = 0;
        int maxAttempts = 3;
        // Example: attempt 1 times out, so success is false and "" fails parsing; attempt 2 gets a
        // 200 XML reply, so success is true again and it is returned. Retries follow each other
        // with no delay, for at most three posts.
        while (attempts < maxAttempts) {
            try {
                // Each attempt stands on its own, so a failed one does not outlast a later success.
                success = true;
                response = postRequest(data); // This returns the XML as String
                if (isValidXml(response)) {
                    return response;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            attempts++;
        }
        // After 3 failed attempts, the last response is returned as it is
        return response;
    }

    private boolean isNetworkAvailable(Context passContext) {
        try {
            // There must be an active network that is both connected and available; any exception
            // here counts as offline.
            ConnectivityManager connectivityManager = (ConnectivityManager) passContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // check if we have connection
            if (activeNetworkInfo == null) {
                return false;
            } else if (!activeNetworkInfo.isConnected()) {
                return false;
            } else if (!activeNetworkInfo.isAvailable()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }
}
