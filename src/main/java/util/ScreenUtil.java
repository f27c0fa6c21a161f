/*
 * Both getters ask the WindowManager for the display's real size, measured fresh on each call.
 */
package util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * The device screen's full size in pixels, system bars included.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).y;
    }

    private static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getRealSize includes the status and navigation bars and follows the current rotation, so
        // width and height swap when the device turns.
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }
}
