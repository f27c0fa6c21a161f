/*
 * Registers a NetworkStateReceive for connectivity-change broadcasts while an observed lifecycle
 * is resumed, and unregisters it on pause. It registers through the application context, and one
 * shared instance serves every owner it is added to.
 */
package com.galbelix.luya.library.base.mvvm.domain.manager;

import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.Utils;

public class NetworkStateManager implements DefaultLifecycleObserver {
    private static final NetworkStateManager instance = new NetworkStateManager();
    private NetworkStateReceive receiver;

    private NetworkStateManager(){
    }

    public static NetworkStateManager getInstance(){
        return instance;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Utils.getApp().getApplicationContext().unregisterReceiver(receiver);
    }


    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Each resume builds a new receiver, so the field holds the one most recently registered,
        // which onPause then removes.
        receiver = new NetworkStateReceive();
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        Utils.getApp().getApplicationContext().registerReceiver(receiver, intentFilter);
    }

}
