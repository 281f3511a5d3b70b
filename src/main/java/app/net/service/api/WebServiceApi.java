/*
 * Declares one Retrofit endpoint: a form-encoded POST whose fields come from a map, returning the
 * raw body.
 */
package app.net.service.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

public interface WebServiceApi {
    @FormUrlEncoded
    @POST("webservice_v3/webservice.php")
    Call<ResponseBody> postWebService(@FieldMap Map<String, String> params);
}
