// Stand-in for Tinker's com.tencent.tinker.lib.tinker.TinkerInstaller (Tinker is not served): a received patch is
// logged and not applied, since no patch can be loaded on this host.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.util.Log;

public class TinkerInstaller {
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Log.i("Tinker.TinkerInstaller", "patch received, not applied here: " + patchLocation);
    }
}
