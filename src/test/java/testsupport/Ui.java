/*
 * Static helpers that read Robolectric's record of the last PopupWindow the application showed,
 * and that push a system custom notification into MsgService.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.robolectric.RuntimeEnvironment;

/**
 * The popup a Robolectric test's app shows last, and the system notices the IM server delivers.
 */
public class Ui {

    /** The window of the popup shown last, or null when none was. */
    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Whether a popup is showing whose content has a view with this id. */
    public static boolean popupShows(int viewId) {
        PopupWindow popup = latestPopup();
        // Returns false rather than throwing when no popup exists yet, when it has closed, or when
        // it is a different popup. This suits polling with MainLooperWait.until.
        return popup != null && popup.isShowing() && popup.getContentView().findViewById(viewId) != null;
    }

    /** The view with this id in the popup shown last. */
    public static <T extends View> T popupView(int viewId) {
        // There is no null check, so this throws when no popup has been shown. It also reads the
        // last popup even after that popup has been dismissed.
        return latestPopup().getContentView().findViewById(viewId);
    }

    /** A system notice with this content, delivered as the IM server would. */
    public static void notice(String content) {
        CustomNotification notification = new CustomNotification();
        // The session id "system" with P2P type is what marks this as a system notice and not a
        // chat from a user.
        notification.setSessionId("system");
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(content);
        MsgService.deliver(notification);
    }
}
