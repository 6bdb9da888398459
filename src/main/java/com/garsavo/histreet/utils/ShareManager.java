/*
 * Starts a share to WeChat, Weibo or QQ based on the platform number in a ShareBo. WeChat and
 * Weibo shares launch their activities with the ShareBo serialized as JSON, and QQ shares go
 * through a QqShareAuth helper whose UI listener is exposed for result callbacks. The helper and
 * every launch use MainActivity.instance, so that activity must exist before getInstance is first
 * called.
 */
package com.garsavo.histreet.utils;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.tauth.IUiListener;
import com.garsavo.histreet.MainActivity;
import com.garsavo.histreet.R;
import com.garsavo.histreet.auth.share.QqShareAuth;
import com.garsavo.histreet.auth.share.WBShareActivity;
import com.garsavo.histreet.bo.ShareBo;
import com.garsavo.histreet.wxapi.WXEntryActivity;

/**
 * @className ShareManager
 * 
 * @description 分享管理类 负责拉起微信、微博和QQ的分享
 *
 */
public class ShareManager {
    private static volatile ShareManager instance;

    private QqShareAuth shareHelper;

    private ShareManager() {
        initShareHelper();
    }

    public static ShareManager getInstance() {
        if( null == instance ) {
            synchronized( ShareManager.class ) {
                if( null == instance ) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    private void initShareHelper(){
            // Captures MainActivity.instance only once, when the singleton is created.
            shareHelper = new QqShareAuth( MainActivity.instance );
    }

    public IUiListener getTencentShareListener(){
        return shareHelper.getShareUiListener();
    }

    /**
     * 调用分享对外提供的方法
     *
     * @param shareBo  分享内容
     */
    public void share( ShareBo shareBo ) {
        // Platform 1 shares to WeChat with scene 1 and platform 2 with scene 0. Any other value
        // only shows an error toast.
        switch( shareBo.getShareAppPlatform() ) {
            case 1:
                shareToWeChat( shareBo, 1 );
                break;
            case 2:
                shareToWeChat( shareBo, 0 );
                break;
            case 3://发微薄 分享
                shareToWeibo( shareBo );
                break;
            case 4://QQ好友分享
                shareToQq( shareBo );
                break;
            default:
                Toast.makeText( MainActivity.instance , R.string.tip_share_param_error , Toast.LENGTH_LONG ).show();
                break;
        }
    }

    private void shareToQq( ShareBo shareBo ) {
        shareBo = shareBo == null ? new ShareBo() : shareBo;
        shareHelper.shareToQQ( shareBo );
    }

    private void shareToWeibo( ShareBo shareBo ) {
        shareBo = shareBo == null ? new ShareBo() : shareBo;
        Intent shareIntent = new Intent( MainActivity.instance , WBShareActivity.class );
        // The target activity receives the whole ShareBo as a JSON string under "shareKey".
        shareIntent.putExtra( "shareKey" , JSON.toJSONString( shareBo ) );
        // NEW_TASK is set on each launch, so the start does not rely on being called from an
        // activity task.
        shareIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        MainActivity.instance.startActivity( shareIntent );
    }

    private void shareToWeChat( ShareBo shareBo , int scene ) {
        Intent intent = new Intent( MainActivity.instance , WXEntryActivity.class );
        intent.putExtra( "shareKey" , JSON.toJSONString( shareBo ) );
        // The scene chosen in share is passed on to the WeChat entry activity as "wxscene".
        intent.putExtra( "wxscene" , scene );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        MainActivity.instance.startActivity( intent );
    }
}
