/*
 * Owns the app's network setup. getService builds one Retrofit LuyaApi over OkHttp with the
 * library's DNS, error and logging interceptors, and rebuilds it only when the base-URL property
 * changes. createBody turns a parameter map into a JSON body after merging in the common
 * parameters from the registered params listener. createSplashBody fills such a map with device
 * details. Presenters call createBody, then getService, and subscribe to the returned call.
 */
package oc;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.galbelix.luya.library.http.HandleErrorInterceptor;
import com.galbelix.luya.library.http.HttpLogger;
import com.galbelix.luya.library.http.LibraryListenerProvider;
import com.galbelix.luya.library.http.OkHttpDns;
import com.galbelix.luya.library.http.PostJsonBody;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import util.AppPreferences;

/**
 * Builds the one LuyaApi service and its JSON request bodies. The server's address is the system
 * property luya.api.baseUrl (see the README).
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "luya.api.baseUrl";

    private static final String DEFAULT_BASE_URL = "https://api.service.example/";

    /**
     * service and serviceBaseUrl change together under the class lock, so the cached service
     * always matches the URL it was built with.
     */
    private static LuyaApi service;

    private static String serviceBaseUrl;

    public static synchronized LuyaApi getService() {
        // The property is read on every call, so setting it later takes effect on the next
        // getService.
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        // Example: the service was built for the default URL, then the property is set to another
        // URL. The next call sees the mismatch and builds a new client and service.
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Application interceptors run in the order they are added. HandleErrorInterceptor
            // therefore wraps the logging interceptor, which sees the request and response closest
            // to the network.
            OkHttpClient client = new OkHttpClient.Builder()
                    .dns(OkHttpDns.getIns(Utils.getApp()))
                    .addInterceptor(new HandleErrorInterceptor())
                    .addInterceptor(logging)
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(LuyaApi.class);
            // Recorded only after the build succeeds; if building throws, the next call tries
            // again.
            serviceBaseUrl = baseUrl;
        }
        return service;
    }

    /**
     * The given parameters over the app's common ones, as a JSON body.
     */
    public static RequestBody createBody(Map<String, String> params) {
        // A new map on each call, so neither input map is changed.
        Map<String, String> all = new HashMap<>();
        LibraryListenerProvider.OnParamsListener common = LibraryListenerProvider.getInstance().getOnParamsListener();
        // No listener registered, or a listener returning null, means no common parameters.
        if (common != null && common.getCommonParams() != null) {
            all.putAll(common.getCommonParams());
        }
        // The caller's values are put last and win. Example: common accountId=a and sessionId=s
        // with params accountId=b and page=1 gives accountId=b, sessionId=s, page=1.
        all.putAll(params);
        return PostJsonBody.create(new Gson().toJson(all));
    }

    /**
     * The body of the app's init call: the device's name, system version, screen size, id and
     * model, with the stored account and session when there are.
     */
    public static RequestBody createSplashBody(Context context) {
        Map<String, String> params = new HashMap<>();
        String deviceName;
        // DEVICE_NAME exists from API 25; older devices keep the name as "bluetooth_name".
        if (Build.VERSION.SDK_INT >= 25) {
            deviceName = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        } else {
            deviceName = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
        }
        params.put("systemName", deviceName);
        params.put("systemVersion", String.valueOf(DeviceUtils.getSDKVersionCode()));
        // Width, then height, in pixels, joined by an asterisk, e.g. 1080*1920.
        params.put("resolution", ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight());
        params.put("uniqueID", DeviceUtils.getUniqueDeviceId());
        params.put("deviceType", DeviceUtils.getModel());
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        // Uses the same keys and values ParamsListener adds, put here too so they are present even
        // when no params listener is registered. An empty stored value leaves the key out.
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        return createBody(params);
    }
}
