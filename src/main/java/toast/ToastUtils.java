/*
 * show uses the application context from Utils.getApp, so it needs no Activity; each call shows
 * one short toast.
 */
package toast;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * The app's own short toast, apart from blankj's ToastUtils.
 */
public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
