package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Waiting in a Robolectric test for what the app does in the background (server answers, image
 * loads) to reach the main thread, and the popup it shows last.
 */
public class Ui {

    /** MainLooperWait.until under the name some tests still call. */
    public static void waitFor(BooleanSupplier condition) {
        MainLooperWait.until(condition);
    }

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
