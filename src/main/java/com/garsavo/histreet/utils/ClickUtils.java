package com.garsavo.histreet.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 防止重复点击: the same action key seen again within the interval counts as a repeat.
 */
public class ClickUtils {

    private static final long REPEAT_INTERVAL = 500L;

    private static volatile ClickUtils instance;

    private final Map<Object, Long> actionMap = new HashMap<>();

    private ClickUtils() {
    }

    public static ClickUtils getInstance() {
        if (instance == null) {
            synchronized (ClickUtils.class) {
                if (instance == null) {
                    instance = new ClickUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when the key was seen less than the interval ago; otherwise records the time
     * and returns false. Ints, Integers and Strings share one map (2 and Integer 2 are one key).
     */
    public synchronized boolean isRepeatedlyAction(Object actionKey) {
        long now = SystemClock.elapsedRealtime();
        Long last = actionMap.get(actionKey);
        if (last != null && now - last < REPEAT_INTERVAL) {
            return true;
        }
        actionMap.put(actionKey, now);
        return false;
    }

    public synchronized void removeActionInteger(Integer actionKey) {
        actionMap.remove(actionKey);
    }

    public synchronized void clearActionMap() {
        actionMap.clear();
    }
}
