/*
 * Static helpers that keep no state. open sends a URL to an in-app screen or popup, or else to
 * WebViewActivity. start adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 * showGuide turns VISITED_A and VISITED_E notification JSON into popups. track and setSource only
 * write to the log.
 */
package com.galbelix.luya.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.galbelix.luya.R;
import com.galbelix.luya.model.VisitedMsgBean;
import com.galbelix.luya.ui.mvvm.page.LikeYouActivity;
import com.galbelix.luya.ui.mvvm.page.UserHomeOtherMvvmActivity;
import com.galbelix.luya.ui.vip.popup.BuyChatTimesPopup;
import com.galbelix.luya.ui.vip.popup.BuyVipPopupWindow;
import com.galbelix.luya.widget.popup.VisitedAPopup;
import com.galbelix.luya.widget.popup.VisitedEPopup;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import chat.NotificationSender;
import com.blankj.utilcode.util.ActivityUtils;
import oc.ApiClient;
import razerdp.basepopup.BasePopupWindow;
import util.JsonHelper;

/**
 * Static entry for opening the server's links, logging analytics events and a few screen facts.
 */
public class WebLauncher {

    /**
     * The log tag for every message written here.
     */
    private static final String TAG = "WebLauncher";

    /** The app's pages, as its links name them. */
    private static final String LIKES_PAGE = "likes.list.html";
    private static final String CLOSE_APP_PAGE = "close.app.html";
    private static final String VIP_DISCOUNT_PAGE = "vip.discount.pop.html";
    private static final String CHAT_PAGE = "chat.p2p.html";
    private static final String BOMB_OFFER_PAGE = "bombmsg.buy.pop.html";

    /**
     * Only writes an info log line.
     */
    public static void track(String event) {
        Log.i(TAG, "event " + event);
    }

    public static void track(String event, String value, String extra, String extra2) {
        Log.i(TAG, "event " + event + " value=" + value + " extra=" + extra + " extra2=" + extra2);
    }

    /**
     * Opens url in WebViewActivity; an empty url does nothing. The app's own pages (scheme
     * R.string.scheme_fdj) open in the app instead: the likes list (likes.list.html) LikeYouActivity,
     * close.app.html closes the app, vip.discount.pop.html the VIP offer (BuyVipPopupWindow),
     * chat.p2p.html the chat with its accountId and bombmsg.buy.pop.html the message bomb offer
     * (BuyChatTimesPopup with the bomb packs). flag is false at every call site and changes
     * nothing.
     */
    public static void open(Context context, String url, boolean flag) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // own requires the scheme and a colon at the very start, so the same page name inside an
        // http link goes to WebViewActivity.
        boolean own = url.startsWith(context.getString(R.string.scheme_fdj) + ":");
        // The first matching branch wins. The likes page must end the URL, while the other pages
        // only need to appear in it. An own link ending in likes.list.html?x=1 matches no branch
        // and opens in WebViewActivity.
        if (own && url.endsWith(LIKES_PAGE)) {
            start(context, new Intent(context, LikeYouActivity.class));
        } else if (own && url.contains(CLOSE_APP_PAGE)) {
            // Finishes every activity in the stack; context is not used.
            ActivityUtils.finishAllActivities();
        } else if (own && url.contains(VIP_DISCOUNT_PAGE)) {
            // Built on the top activity rather than on context, which may not be an Activity.
            new BuyVipPopupWindow(ActivityUtils.getTopActivity(), null, null);
        } else if (own && url.contains(CHAT_PAGE)) {
            // The account id comes from the link's accountId query parameter.
            new NotificationSender(context, Uri.parse(url).getQueryParameter("accountId")).send();
        } else if (own && url.contains(BOMB_OFFER_PAGE)) {
            // The same popup as the chat-count offer, with type BOMBMSG and the bomb product
            // request. It shows itself once products load.
            new BuyChatTimesPopup(ActivityUtils.getTopActivity(), "BOMBMSG",
                    ApiClient.getService()::getBombMsgProduct);
        } else {
            // Everything else, including own links to pages not listed above, loads in
            // WebViewActivity.
            WebViewActivity.start(context, url);
        }
    }

    /**
     * Opens the home page of the user with this account id.
     */
    public static void openUserHome(Context context, String accountId) {
        // accountId is stored as it is under EXTRA_ACCOUNT_ID; null is not checked here.
        Intent intent = new Intent(context, UserHomeOtherMvvmActivity.class);
        intent.putExtra(UserHomeOtherMvvmActivity.EXTRA_ACCOUNT_ID, accountId);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application; without it the start fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A link the app was started with in its own scheme (the scheme-specific part ssp is not
     * empty).
     */
    public static void openScheme(Activity activity, Uri uri, String ssp, boolean flag) {
        // Goes through open with the full URI string, so links that start the app follow the same
        // routing as links inside it.
        open(activity, uri.toString(), flag);
    }

    /**
     * A guide notification (type ending "_GUIDE" or "VISITED_..."): logged with its content. The
     * visitors guides show their popup over the activity with the notification's data:
     * VISITED_A the visitor cards (VisitedAPopup), VISITED_E the visitor count (VisitedEPopup).
     */
    public static void showGuide(Activity activity, String type, CustomNotification notification) {
        Log.i(TAG, "guide " + type + " " + notification.getContent());
        // Other guide types are only logged.
        if (!TextUtils.equals(type, "VISITED_A") && !TextUtils.equals(type, "VISITED_E")) {
            return;
        }
        // The content is parsed as a JSON object, and its data field is read as text and then
        // mapped to VisitedMsgBean; content that is not a JSON object makes parseObject throw.
        String data = JSON.parseObject(notification.getContent()).getString("data");
        VisitedMsgBean msgBean = JsonHelper.getInstance().fromJson(data, VisitedMsgBean.class);
        // Without a bean no popup is shown.
        if (msgBean != null) {
            BasePopupWindow popup = TextUtils.equals(type, "VISITED_A")
                    ? new VisitedAPopup(activity, msgBean) : new VisitedEPopup(activity, msgBean);
            popup.showPopupWindow();
        }
    }

    /**
     * Whether the app's top activity is the class with that simple name.
     */
    public static boolean isNamedActivityShown(Activity activity, String simpleName) {
        Activity top = ActivityUtils.getTopActivity();
        // Only simple names are compared, so classes with the same name in different packages both
        // match; with no top activity the result is false.
        return top != null && top.getClass().getSimpleName().equals(simpleName);
    }

    /**
     * Where the next purchase or page is started from, e.g. "HOME_CORNER_BOOST": logged like an
     * event.
     */
    public static void setSource(String from) {
        // Only logged; nothing keeps the source for later calls.
        Log.i(TAG, "source " + from);
    }
}
