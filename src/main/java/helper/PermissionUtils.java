/*
 * Answers whether a set of runtime permissions is already granted, stopping at the first one that
 * is not.
 */
package helper;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks runtime permissions without asking for them.
 */
public class PermissionUtils {

    /**
     * True when every one of the given permissions is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // With no permissions passed, the loop never runs and the result is true.
        for (String permission : permissions) {
            // Example: with fine location granted and camera denied, hasPermissions(ctx, CAMERA,
            // FINE_LOCATION) returns false at CAMERA without checking the second.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
