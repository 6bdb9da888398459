// Stand-in for com.analytics.core.log.LogSwitch of the app maker's log library (not published): the same log
// switch as the present com.common.lib.util.LogUtils.
package com.analytics.core.log;

import com.common.lib.util.LogUtils;

public class LogSwitch {
    public static void setIsOpenLog(boolean isOpenLog) {
        LogUtils.setIsOpenLog(isOpenLog);
    }
}
