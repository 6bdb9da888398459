// Stand-in for Getui push's com.igexin.sdk.PushManager (the Getui SDK is not served): the push service cannot run
// here: initialize starts nothing, so stopping it has nothing to stop.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }

    public void stopService(Context context) {
    }
}
