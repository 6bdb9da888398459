/*
 * Keeps the network flag in AppHelper in step with connectivity broadcasts and, whenever a network
 * is active, calls ForwardManager.init.
 */
package com.garsavo.histreet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garsavo.histreet.managers.ForwardManager;
import com.garsavo.histreet.utils.AppHelper;

public class NetworkStateReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when there is no active default network; that case clears the flag and skips
            // init.
            NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
            if (netInfo != null) {

                // The state first: the sync that init starts on a pool thread checks it.
                AppHelper.getInstance().setNetworkState(netInfo.isAvailable());
                // Runs on every broadcast that has an active network, so init is called again on
                // each change.
                ForwardManager.getInstance().init();
            } else {

                AppHelper.getInstance().setNetworkState(false);
            }
        }
    }
}
