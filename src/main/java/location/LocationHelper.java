/*
 * Supplies latitude and longitude from cached fixes without requesting updates. Each getter calls
 * lastKnownLocation, which checks permission, goes over the enabled providers and keeps the fix
 * with the newest time. One instance, built at class load, serves all callers and holds no state.
 */
package location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * The device's last known position, the newest any enabled location provider holds.
 * Double.MIN_VALUE stands for a coordinate that is not known, also when location is not permitted.
 */
public class LocationHelper {

    private static final LocationHelper INSTANCE = new LocationHelper();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public double getLatitude() {
        Location location = lastKnownLocation();
        // Each getter does its own lookup. A latitude and a longitude read one after the other can
        // come from different fixes if a newer one arrives in between.
        return location == null ? Double.MIN_VALUE : location.getLatitude();
    }

    public double getLongitude() {
        Location location = lastKnownLocation();
        return location == null ? Double.MIN_VALUE : location.getLongitude();
    }

    private Location lastKnownLocation() {
        Context context = Utils.getApp();
        // Either permission is enough; the lookup is skipped only when both are denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // Passing true limits the list to providers that are enabled now. With none enabled, the
        // result is null.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the latest fix by time: of fixes at 1000 and 3000 ms, the one at 3000 wins. On
            // a tie, the earlier provider's fix stays.
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
