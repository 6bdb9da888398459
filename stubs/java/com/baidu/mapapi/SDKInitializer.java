// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (not served): the search stand-in needs no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
