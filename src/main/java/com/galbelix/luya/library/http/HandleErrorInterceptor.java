/*
 * Rewrites any JSON response whose code field is not the string 100, dropping its data key and
 * rebuilding the body with the original content type.
 */
package com.galbelix.luya.library.http;

import androidx.annotation.NonNull;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleErrorInterceptor extends ResponseBodyInterceptor {
    @Override
    public Response intercept(@NonNull Response response, String url, String bodyString) {
        try {
            JSONObject jsonObject = new JSONObject(bodyString);
            String code = jsonObject.optString("code");
            // optString yields an empty string when code is absent, so such bodies are rewritten
            // too. put with a null value removes the data mapping. A body that is not a JSON
            // object throws JSONException, is logged, and is returned unchanged.
            if (!"100".equals(code)) {
                if (response.body()!=null) {
                    JSONObject responseObject = new JSONObject(bodyString);
                    if (responseObject.has("data")) {
                        responseObject.put("data",null);
                    }
                    ResponseBody respBody = ResponseBody.create(response.body().contentType(), responseObject.toString());
                    return response.newBuilder().body(respBody).build();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
