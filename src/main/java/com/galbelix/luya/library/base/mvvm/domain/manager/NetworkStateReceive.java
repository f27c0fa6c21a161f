package com.galbelix.luya.library.base.mvvm.domain.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.galbelix.luya.widget.library.R;

import toast.ToastUtils;

/**
 * Registered by NetworkStateManager while a screen is resumed: tells the user when a connectivity
 * change leaves no network.
 */
public class NetworkStateReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && !NetworkUtils.isConnected()) {
            ToastUtils.show(StringUtils.getString(R.string.network_is_not_strong));
        }
    }
}
