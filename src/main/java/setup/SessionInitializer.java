/*
 * init reads the stored account id, which reads as an empty string when absent, and sets it on
 * NimUIKit.
 */
package setup;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.nim.uikit.NimUIKit;

import util.AppPreferences;

/**
 * Tells the IM UI kit which account's chats the main screen shows: the stored login account.
 * MyApplication.loginIm does this after a manual IM login; after the automatic IM login at app
 * start nothing else does.
 */
public class SessionInitializer {

    public static void init(Activity activity) {
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        // With no stored account the kit is left with whatever account it already had.
        if (!TextUtils.isEmpty(accountId)) {
            NimUIKit.setAccount(accountId);
        }
    }
}
