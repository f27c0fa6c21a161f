package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

/**
 * The popup a Robolectric test's app shows last.
 */
public class Ui {

    /** The window of the popup shown last, or null when none was. */
    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Whether a popup is showing whose content has a view with this id. */
    public static boolean popupShows(int viewId) {
        PopupWindow popup = latestPopup();
        return popup != null && popup.isShowing() && popup.getContentView().findViewById(viewId) != null;
    }

    /** The view with this id in the popup shown last. */
    public static <T extends View> T popupView(int viewId) {
        return latestPopup().getContentView().findViewById(viewId);
    }
}
