// Stand-in for Mob's com.mob.MobSDK (the Mob SDK is not served): the SMS stand-in needs no set-up.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
