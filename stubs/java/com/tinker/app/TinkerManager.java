// Stand-in for com.tinker.app.TinkerManager of the app maker's Tinker glue (Tinker's sample shape, not published):
// keeps the ApplicationLike and installs Tinker once.
package com.tinker.app;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

public class TinkerManager {
    private static DefaultApplicationLike applicationLike;
    private static boolean installed;

    public static void setTinkerApplicationLike(DefaultApplicationLike appLike) {
        applicationLike = appLike;
    }

    // Tinker's sample guards against crash loops caused by a bad patch; no patch is loaded here, so nothing to guard.
    public static void initFastCrashProtect() {
    }

    // retries a failed patch upgrade in Tinker; no patch is applied here, so nothing to retry
    public static void setUpgradeRetryEnable(boolean enable) {
    }

    public static void installTinker(DefaultApplicationLike appLike) {
        if (installed) {
            return;
        }
        Tinker.with(appLike.getApplication());
        installed = true;
    }
}
