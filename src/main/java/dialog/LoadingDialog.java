/*
 * Keeps at most one dialog in a static field. show first dismisses any current one, then opens a
 * new indeterminate, non-cancelable ProgressDialog with no title.
 */
package dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog shown while a request runs.
 */
public class LoadingDialog {

    private static Dialog dialog;

    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, String message) {
        dismiss();
        dialog = ProgressDialog.show(context, null, message, true, false);
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when already hidden, so a later isShowing is false and show starts
            // fresh.
            dialog = null;
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
