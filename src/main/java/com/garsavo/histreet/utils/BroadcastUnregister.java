/*
 * Sends four local broadcasts on the application's LocalBroadcastManager, one per action string,
 * each with an "unregister" extra. The anim action's extra is an int and the other three are
 * booleans, so each receiver must read the extra with the matching type. Delivery is
 * synchronous-free and stays within the app process.
 */
package com.garsavo.histreet.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.garsavo.histreet.app.HiStreetApplication;

/**
* @className BroadcastUnregister
 *          <p>关闭所有广播工具类</p>
*/
public class BroadcastUnregister {

    /**
     * Each call sends all four broadcasts in this fixed order. Nothing here tracks whether they
     * were already sent.
     */
    public void unregisterLocalBroadcast() {
        unregisterUserInfoBroadcast();
        unregisterHiMsgBroadcast();
        unregisterAnimBroadcast();
        unregisterArticleAttrBroadcast();
    }

    private void unregisterAnimBroadcast() {
        // Because this extra is an int, reading it with getBooleanExtra would give only the
        // default value.
        Intent animIntent = new Intent( "com.garsavo.histreet.ANIM_ACTION" );
        // 动画广播以整型 0 标识注销
        animIntent.putExtra( "unregister", 0 );
        sendLocalBroadcast( animIntent );
    }

    private void unregisterUserInfoBroadcast() {
        Intent animIntent = new Intent( "com.garsavo.histreet.UPDATE_USER_INFO" );
        animIntent.putExtra( "unregister", true );
        sendLocalBroadcast( animIntent );
    }

    private void unregisterHiMsgBroadcast() {
        Intent animIntent = new Intent( "com.garsavo.histreet.UPDATE_HI_MSG" );
        animIntent.putExtra( "unregister", true );
        sendLocalBroadcast( animIntent );
    }

    private void unregisterArticleAttrBroadcast() {
        Intent animIntent = new Intent( "com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE" );
        animIntent.putExtra( "unregister", true );
        sendLocalBroadcast( animIntent );
    }

    private void sendLocalBroadcast( Intent unregisterIntent ) {
        // Uses the application context, so this works with no activity in front.
        LocalBroadcastManager.getInstance( HiStreetApplication.getApp().getApplicationContext() ).sendBroadcast( unregisterIntent );
    }
}
