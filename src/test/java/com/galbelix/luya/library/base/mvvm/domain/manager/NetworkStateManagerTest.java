/*
 * Drives NetworkStateManager through resume, a connectivity broadcast, pause and the same
 * broadcast again. Robolectric's recorded toasts show that the offline warning appears only while
 * the manager is resumed.
 */
package com.galbelix.luya.library.base.mvvm.domain.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.lifecycle.LifecycleOwner;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateManagerTest {

    @Test
    public void tellsOfALostNetworkOnlyWhileResumed() {
        Application app = RuntimeEnvironment.getApplication();
        // A lambda LifecycleOwner whose lifecycle is null; the test calls resume and pause on the
        // manager directly instead.
        LifecycleOwner owner = () -> null;
        // No active network, so the broadcast should read as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");

        NetworkStateManager.getInstance().onResume(owner);
        app.sendBroadcast(change);
        // Runs the queued broadcast delivery and any toast it posts.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(com.galbelix.luya.widget.library.R.string.network_is_not_strong), ShadowToast.getTextOfLatestToast());

        NetworkStateManager.getInstance().onPause(owner);
        // Cleared so that a null afterwards means the broadcast sent while paused raised no toast.
        ShadowToast.reset();
        app.sendBroadcast(change);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
