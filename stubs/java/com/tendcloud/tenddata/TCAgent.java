// Stand-in for TalkingData's com.tendcloud.tenddata.TCAgent (the TalkingData SDK is not served; its host can't be
// reached here): records each call in memory, in order, e.g. "onPageStart FragmentMain", for tests to read.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TCAgent {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(Object... parts) {
        StringBuilder call = new StringBuilder();
        for (Object part : parts) {
            call.append(call.length() == 0 ? "" : " ").append(part);
        }
        calls.add(call.toString());
    }

    public static void init(Context context) {
        record("init");
    }

    /**
     * Only records the flag: TalkingData's own call changes whether the SDK reports uncaught
     * exceptions, and this stub never reports anything.
     */
    public static void setReportUncaughtExceptions(boolean report) {
        record("setReportUncaughtExceptions", report);
    }

    public static void onPageStart(Context context, String pageName) {
        record("onPageStart", pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("onPageEnd", pageName);
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent", eventId);
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
        record("onEvent", eventId, eventLabel);
    }

    public static void onPlaceOrder(String accountId, Order order) {
        record("onPlaceOrder", accountId, order);
    }

    public static void onOrderPaySucc(String accountId, String payType, Order order) {
        record("onOrderPaySucc", accountId, payType, order);
    }

    public static void onViewItem(String itemId, String category, String name, int unitPrice) {
        record("onViewItem", itemId, category, name, unitPrice);
    }
}
