/*
 * Reacts to business error codes from responses. Session codes wipe the stored login and the IM
 * session, then restart the app at the login screen. Membership codes show the server's text, and
 * every other code is ignored. Everything goes through the application context from Utils.getApp,
 * so no activity needs to be open.
 */
package listener;

import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.LibraryListenerProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import toast.ToastUtils;
import util.AppPreferences;

/**
 * What the app does with the business codes ExceptionUtils.serviceException hands over. 101 (not
 * logged in) and 401 (session no longer valid): the login data is cleared and the login screen
 * opens over a fresh task. 102 (not a club member) and 103 (not VIP): the server's message is
 * shown.
 */
public class ServiceErrorCodeListener implements LibraryListenerProvider.OnServiceResponseErrorCodeListener {

    /**
     * The activity is named by a string, so startActivity throws ActivityNotFoundException if no
     * such activity is declared.
     */
    private static final String LOGIN_ACTIVITY = "com.galbelix.luya.ui.splash.activity.SplashLoginActivity";

    @Override
    public void onResponseErrorCode(int code, String msg) {
        // Codes not listed below fall through with no action.
        switch (code) {
            case ExceptionUtils.CODE_NO_LOGIN:
            case ExceptionUtils.CODE_TOKEN_INVALID:
                // Cleared first, so the login screen starts with no stored account or session.
                clearLoginData();
                Intent intent = new Intent();
                intent.setClassName(Utils.getApp(), LOGIN_ACTIVITY);
                // NEW_TASK is required when starting from the application context. CLEAR_TASK
                // closes every screen of the old task, so back cannot return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Utils.getApp().startActivity(intent);
                break;
            case ExceptionUtils.CODE_NO_CLUB:
            case ExceptionUtils.CODE_NO_VIP:
                // A null or empty message shows nothing.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
                break;
        }
    }

    /**
     * The same keys and IM logout as MyApplication.clearLoginData.
     */
    private static void clearLoginData() {
        // Writes empty strings rather than removing the keys; ParamsListener and createSplashBody
        // treat an empty value as absent.
        AppPreferences.getInstance().putString("key_login_accountId", "");
        AppPreferences.getInstance().putString("key_login_sessionId", "");
        AppPreferences.getInstance().putString("key_registerinfoholder", "");
        AppPreferences.getInstance().putString("key_visited_number", "");
        AppPreferences.getInstance().putString("key_mLongitude", "");
        AppPreferences.getInstance().putString("key_mLatitude", "");
        // Also ends the IM session, so no IM login outlives the cleared app login.
        NIMClient.getService(AuthService.class).logout();
    }
}
