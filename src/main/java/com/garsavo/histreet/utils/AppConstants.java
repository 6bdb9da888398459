/*
 * Shared constants for the app: status and type codes, level numbers, portrait and landscape image
 * sizes taken from library constants, and the third-party app ids. Interface fields are implicitly
 * public, static and final. The app ids are looked up through AppHelper when the interface is
 * initialized, and the auth-facing names reuse those same values. Note that pendingStatus and
 * activeStatus both hold 1, so a bare value cannot tell them apart.
 */
package com.garsavo.histreet.utils;

import com.talvirio.social.constant.FlagConstants;
import com.talvirio.social.constant.LevelConstants;
import com.talvirio.social.constant.ModuleTypes;

/**
 * 常量使用接口.
 */
public interface AppConstants {

    public final static Integer firstStatus = LevelConstants.LEVEL_TWO_ALT;

    public final static Integer secondStatus = LevelConstants.LEVEL_THREE;

    public final static Integer pendingStatus = 1;

    public final static Integer draftStatus = 0;

    public final static Integer activeStatus = 1;

    public final static Integer closedStatus = 2;

    public final static Integer typeOne = FlagConstants.FIRST_TYPE;
    public final static Integer typeTwo = 2;
    public final static Integer typeThree = FlagConstants.THIRD_TYPE;

    public final static Integer levelTwo = 2;

    public final static Integer levelOne = 1;

    public static final int portraitWidth = ModuleTypes.IMAGE_PORTRAIT_WIDTH;

    public static final int portraitHeight = ModuleTypes.IMAGE_PORTRAIT_HEIGHT;

    public static final int landscapeWidth = ModuleTypes.IMAGE_LANDSCAPE_WIDTH;

    public static final int landscapeHeight = ModuleTypes.IMAGE_LANDSCAPE_HEIGHT;

    /**
     * 应用账号.
     */
    String appIdFour = AppHelper.getInstance().getAppIdToName(4);

    /**
     * Each id lookup runs once, during interface initialization, so a later change in AppHelper's
     * mapping is not seen here.
     */
    String appIdTwo = AppHelper.getInstance().getAppIdToName(2);

    String appIdOne = AppHelper.getInstance().getAppIdToName(1);

    /** 微博 app key (= appIdOne) and QQ app id (= appIdTwo), under the names the auth classes read. */
    String weiboAppKey = appIdOne;

    String qqAppId = appIdTwo;

    /** 平台标识 sent with feedback, as in the app=android / histreet=android url params. */
    String PLATFORM = "android";
}
