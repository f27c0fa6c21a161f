/*
 * Holds values shared across screens and builds preference keys by adding an id to a fixed prefix,
 * so each account or app version gets its own stored value. The account keys read the logged-in id
 * from AppPreferences on every call, so they follow whichever account is logged in. The install
 * key changes with each version code.
 */
package app.config;

import android.Manifest;

import com.blankj.utilcode.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import util.AppPreferences;

/**
 * App-wide constants, shared lists and the builders of the preference keys that belong to one
 * account or one app version.
 */
public class AppConstants {

    /**
     * Whether the "who saw me" popup is offered after login.
     */
    public static final boolean VISIT_POPUP_ENABLED = true;

    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Avatars of the interest list, kept for the pages that show them.
     */
    public static final List<String> INTEREST_AVATAR_GIFS = new ArrayList<>();

    /**
     * When set, leaving the "likes you" screen asks the shared observers to refresh.
     */
    public static boolean refreshOnBack;

    /**
     * The logged-in account's club-member flag ("true"/"false").
     */
    public static String buildClubMemberKey() {
        // Example: account id 42 gives the key key_club_member_42.
        return "key_club_member_" + AppPreferences.getInstance().getString("key_login_accountId");
    }

    /**
     * How many VIP offers the logged-in account has been shown.
     */
    public static String buildVipPopAmountKey() {
        // Example: account id 42 gives the key key_vip_pop_amount_42, a separate count for each
        // account.
        return "key_vip_pop_amount_" + AppPreferences.getInstance().getString("key_login_accountId");
    }

    /**
     * Whether this app version is starting for the first time.
     */
    public static String buildInstallNewApkKey() {
        // Example: version code 57 gives key_install_new_apk_57, so each new version starts with
        // no value stored under its key.
        return "key_install_new_apk_" + AppUtils.getAppVersionCode();
    }
}
