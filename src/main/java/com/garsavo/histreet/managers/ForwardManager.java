/*
 * Keeps a local table of URL-to-screen rules and turns an http link into a fragment number and
 * argument bundle on a BannerBo. init asks ForwardProtocolModel to sync the rules on a pool
 * thread. Its callback hands a RuleSet, or null on failure or an unexpected payload, to
 * loadAppRules, which falls back to a bundled asset file only when the table is empty, and
 * saveAppRules then replaces the table. forwardFragmentToHttp later reads that table through
 * CacheDatabase, so links resolve only after some rules have been saved.
 */
package com.garsavo.histreet.managers;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.common.lib.util.ThreadPoolManager;
import com.talvirio.social.route.ProtocolRule;
import com.talvirio.social.route.RuleSet;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.AppForwardBo;
import com.garsavo.histreet.bo.BannerBo;
import com.garsavo.histreet.cache.CacheDatabase;
import com.garsavo.histreet.model.ForwardProtocolModel;
import com.garsavo.histreet.presenter3.ForwardProtocolApi;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.ui.fragments.FragmentAboutMe;
import com.garsavo.histreet.ui.fragments.FragmentAddFriend;
import com.garsavo.histreet.ui.fragments.FragmentArticleDetails;
import com.garsavo.histreet.ui.fragments.FragmentCategory;
import com.garsavo.histreet.ui.fragments.FragmentConfirmOrder;
import com.garsavo.histreet.ui.fragments.FragmentCustomerService;
import com.garsavo.histreet.ui.fragments.FragmentEditUserInfo;
import com.garsavo.histreet.ui.fragments.FragmentFans;
import com.garsavo.histreet.ui.fragments.FragmentIntegral;
import com.garsavo.histreet.ui.fragments.FragmentLoginRegister;
import com.garsavo.histreet.ui.fragments.FragmentMsg;
import com.garsavo.histreet.ui.fragments.FragmentOrder;
import com.garsavo.histreet.ui.fragments.FragmentOrderDetails;
import com.garsavo.histreet.ui.fragments.FragmentPhotoAndCamera;
import com.garsavo.histreet.ui.fragments.FragmentPic;
import com.garsavo.histreet.ui.fragments.FragmentProductDetails;
import com.garsavo.histreet.ui.fragments.FragmentPublishComment;
import com.garsavo.histreet.ui.fragments.FragmentRetrievePassword;
import com.garsavo.histreet.ui.fragments.FragmentSale;
import com.garsavo.histreet.ui.fragments.FragmentSaleDetails;
import com.garsavo.histreet.ui.fragments.FragmentScanning;
import com.garsavo.histreet.ui.fragments.FragmentSuggestionFeedback;
import com.garsavo.histreet.ui.fragments.FragmentSystemMsg;
import com.garsavo.histreet.ui.fragments.FragmentTag;
import com.garsavo.histreet.ui.fragments.FragmentTagSearch;
import com.garsavo.histreet.ui.fragments.FragmentTagSelect;
import com.garsavo.histreet.ui.fragments.FragmentTextView;
import com.garsavo.histreet.ui.fragments.FragmentUseProductSaleList;
import com.garsavo.histreet.ui.fragments.FragmentUserHome;
import com.garsavo.histreet.ui.fragments.FragmentVerificationBounty;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 跳转管理器
 */
public class ForwardManager {

    private final static LogUtils.LogTag logTag = LogUtils.getLogTag(ForwardManager.class, true);

    /**
     * Volatile so the double-checked locking in getInstance publishes the fully built manager,
     * with its callback and protocol model.
     */
    private static volatile ForwardManager instance;

    private ForwardProtocolApi protocolService;

    private RequestCallback requestCallback;

    private ForwardManager() {
        // Built before protocolService because the model receives it in its constructor and
        // reports sync results through it.
        requestCallback = new RequestCallback() {
            @Override
            public <T> void onSuccess(T t, String requestTag) {
                // A success whose payload is not a RuleSet is handled the same way as a failure,
                // by passing null.
                if (t != null && t instanceof RuleSet) {
                    loadAppRules((RuleSet) t);
                } else {
                    loadAppRules(null);
                }
            }

            @Override
            public <T> void onFailed(T t, String requestTag) {
                loadAppRules(null);
            }
        };
        protocolService = new ForwardProtocolModel(requestCallback);
    }


    public static ForwardManager getInstance() {
        if (instance == null) {
            synchronized (ForwardManager.class) {
                if (instance == null) {
                    instance = new ForwardManager();
                }
            }
        }
        return instance;
    }


    /**
     * This only starts the sync; nothing is stored until the callback runs, so on a first launch
     * forwardFragmentToHttp can find no rules right after this returns.
     */
    public void init() {
        ThreadPoolManager.get().addRunnable(new Runnable() {
            @Override
            public void run() {
                // 同步协议
                protocolService.syncAppForwardProtocol();
            }
        });
    }


    /**
     * 处理app跳转规则数据
     */
    private void loadAppRules(final RuleSet appRuleBo) {
        // Posted to the pool so the database and asset reads stay off the thread that delivered
        // the callback.
        ThreadPoolManager.get().addRunnable(new Runnable() {
            @Override
            public void run() {

                if (appRuleBo == null) {
                    // 如果服务端数据为空，则加载app里默认数据，但是在数据库为空的情况下才加载
                    long size = CacheDatabase.getInstance().queryAppFrowardCount();
                    // Guards the fallback: when the table already holds rules from an earlier
                    // sync, a failed sync keeps them instead of writing the bundled defaults over
                    // them.
                    if (size == 0) {
                        try {
                            // The bundled defaults are read in 1024-byte chunks into one string
                            // and parsed as a RuleSet. An IOException is only printed, which
                            // leaves the table empty.
                            InputStream open = HiStreetApplication.getApp().getAssets().open("app_forward_config.json");
                            int length = 0;
                            byte[] buffer = new byte[1024];
                            StringBuilder sb = new StringBuilder();
                            while ((length = open.read(buffer)) != -1) {
                                sb.append(new String(buffer, 0, length));
                            }
                            open.close();
                            RuleSet defaultAppRuleBo = JSON.parseObject(sb.toString(),
                                    RuleSet.class);

                            saveAppRules(defaultAppRuleBo);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Server rules replace whatever is stored, as long as the set holds at least
                    // one rule.
                    saveAppRules(appRuleBo);
                }

            }
        });
    }


    /**
     * 将app规则数据存入数据库
     *
     * @param appRuleBo
     */
    private void saveAppRules(RuleSet appRuleBo) {
        // A null set or an empty rule list returns before the delete, so the existing table
        // survives. Otherwise the whole table is cleared first and each non-null rule's protocol
        // and mappings are inserted, so the table then holds only the new set.
        if (appRuleBo != null) {
            List<ProtocolRule> rules = appRuleBo.getRule();
            if (CollectionUtils.isNotEmpty(rules)) {
                CacheDatabase.getInstance().delAppFrowardTable();
                for (ProtocolRule rule : rules) {
                    if (rule != null) {
                        // The count returned by each insert is only logged.
                        int size = CacheDatabase.getInstance().insertHttpMappingListDto(rule.getProtocol(), rule.getMappings());
                        LogUtils.d(logTag, "setAppForward", "size:" + size);
                    }
                }
            }
        }
    }


    /**
     * 解析http，跳转fragment
     *
     * @param http
     */
    public void forwardFragmentToHttp(String http, BannerBo bannerBo) {
        // Any exception from parsing, lookup or argument resolution is printed and swallowed, so
        // the caller gets no signal except a bannerBo that is not fully filled in.
        try {
            StringBuilder pathStr = new StringBuilder();
            // 拿到跳转路径参数
            String pathParam = getUriPathParam(http);
            List<String> list = splitPath(pathParam, false, false);
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                pathStr.append("/").append(key).append("%");
            }
            LogUtils.d(logTag, "forwardFragmentToHttp", "http:" + http + ",pathParam:" + pathStr.toString());
            //判断数据是否存表里面
            List<AppForwardBo> appForwardBoList = CacheDatabase.getInstance().getAppForwardToModelType("http", pathStr.toString());
            if (CollectionUtils.isNotEmpty(appForwardBoList)) {
                // Only the first matching row is used. Keys are the second segment of each pair in
                // its stored pattern with braces stripped, and values are the second segment of
                // each pair in the link. So a pattern /id/{productId} and the link above give
                // [productId] and [123], the map is {productId=123}, and the bundle is built for
                // the rule's module.
                AppForwardBo dto = appForwardBoList.get(0);
                //key
                List<String> listKey = splitPath(dto.getPattern(), true, true);
                //value
                List<String> listValue = splitPath(getUriPathParam(http), true, false);
                // 如果数据不为空先往banner bo 存fragment int
                bannerBo.setFragmentInteger(dto.getModule());
                // 再把计算好的值传给跳转类
                bannerBo.setBundle(FragmentArgumentResolver.getInstance().getFragmentClsToAnn(getFragmentClass(dto.getModule()), http, buildPathMap(listKey, listValue)));
            }
            LogUtils.d(logTag, "forwardFragmentToHttp", "size:" + appForwardBoList.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 把key和value组合成map
     *
     * @param listKey
     * @param listValue
     */
    private Map<String, String> buildPathMap(List<String> listKey, List<String> listValue) {
        // Pairs keys and values by position up to the shorter list: extra keys or values are
        // dropped, and a repeated key keeps the later value.
        Map<String, String> map = new HashMap<>();
        int sizeKey = listKey.size();
        int sizeValue = listValue.size();
        for (int i = 0; i < sizeKey; i++) {
            if (i < sizeValue) {
                map.put(listKey.get(i), listValue.get(i));
                LogUtils.d(logTag, "mergePathKeyValue", "key:" + listKey.get(i) + ",value:" + listValue.get(i));
            }

        }
        return map;
    }

    /**
     * 拿到跳转路径参数
     *
     * @param http
     */
    public String getUriPathParam(String http) {
        Uri uri = Uri.parse(http);
        String path = uri.getPath();
        path = path.substring(1, path.length());
        path = path.substring(path.indexOf("/") + 1, path.length());
        return path;
    }

    /**
     * 根据获取key和value
     *
     * @param param
     */
    private List<String> splitPath(String param, boolean isGetValue, boolean isForwardPath) {
        // Treats the path as alternating key/value segments: isGetValue picks the second segment
        // of each pair instead of the first, and isForwardPath replaces a {name} segment with
        // name.
        LogUtils.d(logTag, "getPathList", "start path:" + param);
        //去掉第一个 '/'
        if (param.substring(0, 1).equals("/")) {
            param = param.substring(param.indexOf("/") + 1, param.length());
        }

        LogUtils.d(logTag, "getPathList", "end path:" + param);
        // 拿到其他跳转参数集合
        String[] strings = param.split("\\/");
        List<String> list = new ArrayList<>();
        int size = strings.length;
        // One segment or fewer gives an empty list. With an odd count, the last segment is read as
        // a key with no value, and asking for values then reads past the end and throws
        // ArrayIndexOutOfBoundsException.
        if (size > 1) {
            // 路径按key/value成对出现,每次跳过两段
            for (int i = 0; i < size; i += 2) {
                String key = null;
                if (isGetValue) {
                    // getValue=true,则获取value
                    key = strings[i + 1];
                } else {
                    key = strings[i];
                }
                // 是否获取父跳转参数的key
                if (isForwardPath && key.contains("{") && key.contains("}")) {
                    key = key.substring(key.indexOf("{") + 1, key.indexOf("}"));
                }
                list.add(key);
            }
        }
        return list;
    }

    /**
     * Maps the module number stored with a rule to the fragment to open; numbers not listed here,
     * such as 3 or 9, fall through to FragmentTextView.
     */
    private Class getFragmentClass(int module) {
        Class clazz;
        switch (module) {
            case 1:
                clazz = FragmentProductDetails.class;
                break;
            case 2:
                clazz = FragmentArticleDetails.class;
                break;
            case 4:
                // 优券详情
                clazz = FragmentSaleDetails.class;
                break;
            case 5:
                clazz = FragmentTag.class;
                break;
            case 6:
                // 用户主页
                clazz = FragmentUserHome.class;
                break;
            case 7:
                clazz = FragmentSale.class;
                break;
            case 8:
                clazz = FragmentScanning.class;
                break;
            case 11:
                // 优券金额确认订单
                clazz = FragmentConfirmOrder.class;
                break;
            case 12:
                // 赏金验证
                clazz = FragmentVerificationBounty.class;
                break;
            case 15:
                // 跳发表评论
                clazz = FragmentPublishComment.class;
                break;
            case 21:
                clazz = FragmentTagSearch.class;
                break;
            case 23:
                // 跳添加朋友
                clazz = FragmentAddFriend.class;
                break;
            case 24:
                // 跳粉丝
                clazz = FragmentFans.class;
                break;
            case 25:
                // 跳积分
                clazz = FragmentIntegral.class;
                break;
            case 27:
                // 跳系统消息
                clazz = FragmentSystemMsg.class;
                break;
            case 28:
                // 跳转找回密码
                clazz = FragmentRetrievePassword.class;
                break;
            case 40:
                // 跳我的订单
                clazz = FragmentOrder.class;
                break;
            case 41:
                // 跳关于我们
                clazz = FragmentAboutMe.class;
                break;
            case 42:
                // 跳我的消息
                clazz = FragmentMsg.class;
                break;
            case 43:
                // 建议反馈
                clazz = FragmentSuggestionFeedback.class;
                break;
            case 44:
                // 订单详情
                clazz = FragmentOrderDetails.class;
                break;
            case 45:
                // 意见反馈
                clazz = FragmentCustomerService.class;
                break;
            case 46:
                // 我有优券-优券列表
                clazz = FragmentUseProductSaleList.class;
                break;
            case 100:
                // 选择标签界面
                clazz = FragmentTagSelect.class;
                break;
            case 103:
                clazz = FragmentCategory.class;
                break;
            case 1005:
                clazz = FragmentPic.class;
                break;
            case 1006:
                // 登陆界面
                clazz = FragmentLoginRegister.class;
                break;
            case 1007:
                clazz = FragmentPhotoAndCamera.class;
                break;
            case 1008:
                clazz = FragmentEditUserInfo.class;
                break;

            default:
                // 默认跳转文字页面
                clazz = FragmentTextView.class;
                break;

        }

        return clazz;
    }
}
