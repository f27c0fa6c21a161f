/*
 * Registered as the library's params listener, it is asked by ApiClient.createBody on every
 * request. It reads the stored login keys afresh each time, so a login or logout takes effect on
 * the next request.
 */
package listener;

import android.text.TextUtils;

import com.galbelix.luya.library.http.LibraryListenerProvider;

import java.util.HashMap;
import java.util.Map;

import util.AppPreferences;

/**
 * The parameters every request body carries (ApiClient.createBody): the logged-in account and
 * session, when stored. A caller's own values of the same keys win.
 */
public class ParamsListener implements LibraryListenerProvider.OnParamsListener {

    @Override
    public Map<String, String> getCommonParams() {
        // A new map on each call, so a caller that adds to it does not affect later requests.
        Map<String, String> params = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        // An empty string, which clearLoginData stores on logout, leaves the key out.
        if (!TextUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        return params;
    }
}
