/*
 * Base class for fragments hosted by MainActivity. It keeps the attached activity and reports page
 * start and end to TCAgent under a name that AppHelper maps from the class's simple name. It also
 * offers helpers for toasts, the soft keyboard, the clipboard, sharing and building article and
 * product URLs. Navigation goes through a FragmentCallback fetched lazily from MainActivity's
 * switch manager and cached. A missing login or an expired authorization switches to key 1006 with
 * back-stack entry. FragmentHandler routes messages weakly to handlerMessage, and onDestroy calls
 * recyclerResource(false) once a root view exists.
 */
package com.garsavo.histreet.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Unbinder;

import com.tendcloud.tenddata.TCAgent;
import com.talvirio.social.route.JumpTarget;
import com.garsavo.histreet.MainActivity;
import com.garsavo.histreet.R;
import com.garsavo.histreet.api.UrlConstants;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.ShareBo;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.ClickUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.utils.ShareManager;
import com.garsavo.histreet.utils.ViewHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(BaseFragment.class,true);

    /**
     * Set by either onAttach overload. The Context overload casts, so the host must be an
     * Activity.
     */
    protected Activity activity;
    protected View rootView;
    protected String fragmentKey;
    protected Unbinder unbinder;

    /**
     * Paging state shared with subclasses: pages are counted from 1, and the list base classes
     * compare a page's size with pageSize, 20 by default.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // A host context that is not an Activity throws ClassCastException here.
        activity = (Activity)context;
    }

    /**
     * 删除当前Fragment
     *
     */
    public void removeCurrentFragment() {
        // The fallbacks are tried in order: pop this fragment's own manager, then press back on
        // the activity, then pop the child manager, and only if none is available log and do
        // nothing.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }else if (activity != null){
            activity.onBackPressed();
        }else if(getChildFragmentManager() != null) {
            getChildFragmentManager().popBackStack();
        }else{
            LogUtils.d(logTag,"removeCurrentFragment","getActivity is null");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // An empty mapping skips the start event. onDestroy uses the same mapping for the end
        // event, so the start and end events stay paired.
        String fragmentName = AppHelper.getInstance().fragmentNameToBusinessName(this.getClass().getSimpleName());
        if (ResourceUtils.isNotNullStr(fragmentName)){
            TCAgent.onPageStart(HiStreetApplication.getApp(),fragmentName);
            LogUtils.d(logTag,"onResume","fragmentName:"+fragmentName);
        }
    }

    public abstract void setBundleArguments(Bundle bundle);

    private FragmentCallback fragmentSwitcher;

    /**
     * The switcher is fetched once from MainActivity and cached until setIFragmentSwitch replaces
     * it. The cast requires MainActivity as the host.
     */
    public FragmentCallback getIFragmentSwitch() {
        if (fragmentSwitcher == null){
            fragmentSwitcher = ((MainActivity)getActivity()).getFragmentSwitchManager();
        }
        return fragmentSwitcher;
    }

    public void setIFragmentSwitch(FragmentCallback IFragmentSwitch) {
        this.fragmentSwitcher = IFragmentSwitch;
    }


    /**
     * 检测是否登录
     * @return
     */
    protected boolean checkLogin() {
        // When the user is not logged in, this switches to key 1006 and returns false, so callers
        // can stop their action.
        boolean flag = AppSession.isLogin() ? true : false;
        if (!flag){
            if (fragmentSwitcher == null){
                fragmentSwitcher = ((MainActivity)getActivity()).getFragmentSwitchManager();
            }
            if (fragmentSwitcher != null){
                fragmentSwitcher.switchFragmentToFragmentKey(1006, null,true);
            }
        }
        return flag;
    }

    /**
     * If no switcher can be obtained, the switch is silently skipped.
     */
    protected void switchFragmentToKey(int targetKey, Bundle params, boolean isAddBack) {
        if (fragmentSwitcher == null){
            fragmentSwitcher = ((MainActivity)getActivity()).getFragmentSwitchManager();
        }
        if (fragmentSwitcher != null){
            fragmentSwitcher.switchFragmentToFragmentKey(targetKey,params,isAddBack);
        }

    }

    /**
     * Callers must pass a String or null. Null shows nothing, and any other type throws
     * ClassCastException.
     */
    protected void showTip(Object tipMsg) {
        if (tipMsg != null) {
            showToast((String) tipMsg);
        }
    }

    protected void showToast(String tipMsg) {
        // The repeat check runs before the other conditions, so it sees every call. A toast
        // appears only with an activity, non-empty text and no repeat reported.
        boolean isRepeatedly = ClickUtils.getInstance().isRepeatedlyAction(tipMsg);
        if (getActivity() != null && !ResourceUtils.isNullStr(tipMsg) && !isRepeatedly) {
            Toast.makeText(getActivity(), tipMsg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToastRes(int id) {
        boolean isRepeatedly = ClickUtils.getInstance().isRepeatedlyAction(id);
        if (getActivity() != null && !isRepeatedly) {
            // An unknown resource id throws NotFoundException, which is printed instead of
            // crashing the fragment.
            try {
                Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 授权过期时跳转登录页
     * @param authErrorMsg
     * @return 是否为授权过期错误
     */
    protected boolean handleAuthError(String authErrorMsg) {
        boolean result = false;
        if (!ResourceUtils.isNullStr(authErrorMsg)){

            // Detection is a substring match against the localized expired-authorization text, so
            // any message containing it counts.
            result = authErrorMsg.contains(ResourceUtils.getString(R.string.tip_author_expired_error));

            if (fragmentSwitcher == null){
                fragmentSwitcher = ((MainActivity)getActivity()).getFragmentSwitchManager();
            }
            // A non-empty message that does not match returns false with no navigation.
            if (result && fragmentSwitcher != null){
                fragmentSwitcher.switchFragmentToFragmentKey(1006, null,true);
            }
        }
        return  result;
    }

    /**
     * 收回键盘
     */
    protected void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if (isOpen) {
                // With no focused view there is no window token to hide from, so the keyboard is
                // left as it is.
                if (getActivity().getCurrentFocus()!= null){
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        }
    }

    protected boolean isLowDensity(){
        boolean result = false;
        Float density = ViewHelper.newInstance().getDisplayMetrics().density;
        // Density 1.5 or below counts as low, for example 1.5 gives true and 2.0 gives false.
        result = 1.5f >= density;
        return result;
    }

    protected void switchToHome(){
        if(fragmentSwitcher == null){
            fragmentSwitcher = ((MainActivity)getActivity()).getFragmentSwitchManager();
        }
        if (fragmentSwitcher != null){
            // Switches to key 8 and adds the change to the back stack.
            fragmentSwitcher.switchFragmentToFragmentKey(8,null, true);
        }
    }

    /**
     * 发送文章属性更新广播
     */
    protected void sendArticleAttrBroadcast(){
        Intent updateLifeCircleListIntent = new Intent("com.garsavo.histreet.UPDATE_ARTICLE_ATTR_STATE");
        // The broadcast is local, so only receivers registered through LocalBroadcastManager in
        // this process get it. It needs an attached activity.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(updateLifeCircleListIntent);
    }

    protected void showKeyboard(EditText etInput) {
        InputMethodManager inputManager = (InputMethodManager)etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard without forcing it.
        inputManager.showSoftInput(etInput, 0);
    }

    /**
     * 拷贝到粘贴板
     * @param copyContent
     */
    protected boolean copyToClipboard(String copyContent) {
        boolean isSuccess = false;
        if (getActivity() != null){
            ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // "Label" is only the clip's description. The copied text is copyContent.
            ClipData mClipData = ClipData.newPlainText("Label", copyContent);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 分享
     * @param shareBo 分享对象
     */
    protected void share2(ShareBo shareBo) {
        ShareManager.getInstance().share(shareBo);
    }


    /**
     * 构建文章路径
     * @param liveCircleKey
     * @return
     */
    protected String buildArticleUrl(String liveCircleKey){
        // The 4 is just the initial capacity. The URL is host, port, articles path and key
        // concatenated with no separators added here.
        StringBuilder stringBuilder = new StringBuilder(4);
        stringBuilder.append(UrlConstants.activityHttpUrl);
        stringBuilder.append(UrlConstants.httpPort);
        stringBuilder.append(UrlConstants.articlesPath);
        stringBuilder.append(liveCircleKey);
        return stringBuilder.toString();
    }

    /**
     * 构建商品路径
     * @return
     */
    protected String buildProductUrl(String productKey, String shareUserKey){
        StringBuilder stringBuilder = new StringBuilder(7);
        stringBuilder.append(UrlConstants.activityHttpUrl);
        stringBuilder.append(UrlConstants.httpPort);
        stringBuilder.append(UrlConstants.productsPath);
        stringBuilder.append(productKey);
        // The query is added only for a non-empty shareUserKey, for example key "p1" and user "u9"
        // give productsPath + "p1?shareUserKey=u9".
        if (ResourceUtils.isNotNullStr(shareUserKey)){
            stringBuilder.append("?");
            stringBuilder.append("shareUserKey");
            stringBuilder.append("=");
            stringBuilder.append(shareUserKey);
        }
        return  stringBuilder.toString();
    }

    public void delHiMsgDataToKey(String key){

    }

    protected void jumpTo(JumpTarget jump,String title){
        // Nothing happens when jump or its module is null.
        if(jump != null && jump.getModule() != null){
            Bundle bundle = new Bundle();
            //params封装
            Map<String,String> jumpParamMap = jump.getParams();
            if(jumpParamMap != null){
                for(Map.Entry<String,String> entry :jumpParamMap.entrySet()){
                    bundle.putString(entry.getKey(),entry.getValue());
                }
            }
            // The title is put after the params, so it replaces any param also named "title".
            if(ResourceUtils.isNotNullStr(title)){
                bundle.putString("title",title);
            }
            switchFragmentToKey(jump.getModule(),bundle,true);
        }
    }

    /**
     * Holds the fragment weakly. After recycle, pending messages are gone and new ones are ignored
     * because the reference is null.
     */
    protected static class FragmentHandler extends Handler {
        private WeakReference<BaseFragment> fragmentRef;
        public FragmentHandler(BaseFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null){
                BaseFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.handlerMessage(msg);
                }
            }
        }
        public void recycle(){
            removeCallbacksAndMessages(null);
            if (fragmentRef != null){
                BaseFragment fragment = fragmentRef.get();
                fragmentRef.clear();
                fragmentRef = null;
            }
        }
    }
    protected abstract void handlerMessage(Message msg);


    @Override
    public void onDetach() {
        super.onDetach();
        // 清除子FragmentManager的引用
        try {
            // Reflection sets the framework Fragment's private child manager to null after detach.
            // A missing field or a denied access is caught and printed.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getCurrentClassSimpleName(){
        return this.getClass().getSimpleName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String fragmentName = AppHelper.getInstance().fragmentNameToBusinessName(getCurrentClassSimpleName());
        if (ResourceUtils.isNotNullStr(fragmentName)){
            TCAgent.onPageEnd(HiStreetApplication.getApp(),fragmentName);
            LogUtils.d(logTag,"onDestroy","fragmentName:"+fragmentName);
        }

        // rootView is null when no view was ever created, and then resource cleanup is skipped.
        // Otherwise it runs with false.
        if (rootView != null) {
            recyclerResource(false);
        }
    }

    public abstract void recyclerResource(boolean isSwitchFragment);
}
