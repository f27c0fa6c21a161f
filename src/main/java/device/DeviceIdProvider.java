/*
 * Picks the reader by API level: getImei from Android 8 (API 26), getDeviceId before that. The
 * lint suppressions only silence warnings; checking the permission stays the caller's job.
 */
package device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Reads the phone's IMEI (device id before Android 8). The caller must hold READ_PHONE_STATE;
 * from Android 10 apps cannot read it at all.
 */
public class DeviceIdProvider {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return telephonyManager.getImei();
        }
        return telephonyManager.getDeviceId();
    }
}
