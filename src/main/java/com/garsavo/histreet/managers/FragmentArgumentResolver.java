/*
 * Builds a Fragment argument Bundle from a link. getFragmentClsToAnn scans the Fragment class's
 * public fields for FragmentForwardAnnotation and looks up each named value in the path map or the
 * URL query. putBundleValue then stores the value with its declared type. One lazily created
 * shared instance serves all callers.
 */
package com.garsavo.histreet.managers;

import android.net.Uri;
import android.os.Bundle;

import com.garsavo.histreet.annotation.FragmentForwardAnnotation;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Fragment跳转注解参数解析
 **/
public class FragmentArgumentResolver {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FragmentArgumentResolver instance;
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(FragmentArgumentResolver.class, true);

    private FragmentArgumentResolver() {
    }

    public static FragmentArgumentResolver getInstance() {
        if (instance == null) {
            synchronized (FragmentArgumentResolver.class) {
                if (instance == null) {
                    instance = new FragmentArgumentResolver();
                }
            }
        }
        return instance;
    }

    public Bundle getFragmentClsToAnn(Class fragmentCls, String http, Map<String, String> pathMap) {
        Bundle bundle = new Bundle();
        try {
            Uri uri = Uri.parse(http);
            // getFields returns only public fields, inherited ones included, so annotated
            // non-public fields are never read.
            Field[] fieldArray = fragmentCls.getFields();
            for (Field field : fieldArray) {
                field.setAccessible(true);
                boolean isAnnotation = field.isAnnotationPresent(FragmentForwardAnnotation.class);
                if (isAnnotation) {
                    FragmentForwardAnnotation forwardAnnotation = field.getAnnotation(FragmentForwardAnnotation.class);
                    String paramName = forwardAnnotation.paramName();
                    String value = pathMap.get(paramName);
                    if (forwardAnnotation.isQueryParam()) {
                        value = uri.getQueryParameter(paramName);
                    }
                    LogUtils.d(logTag, "getFragmentClsToAnn", "paramName:" + paramName + ",value:" + value);
                    if (ResourceUtils.isNotNullStr(value)) {
                        putBundleValue(bundle, forwardAnnotation.paramType(), paramName, value);
                    }
                }
                LogUtils.d(logTag, "getFragmentClsToAnn", "isAnnotation:" + isAnnotation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * 按参数类型写入Bundle：1为String，2为int，3为boolean
     */
    private void putBundleValue(Bundle bundle, int type, String key, String value) {
        // Type 2 parses an int: "42" stores 42, while "abc" is caught and the key is left out.
        // Type 3 stores true only for "true" in any case. Unknown types store nothing.
        switch (type) {
            case 2:
                try {
                    bundle.putInt(key, Integer.valueOf(value));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                bundle.putBoolean(key, Boolean.valueOf(value));
                break;
            case 1:
                bundle.putString(key, value);
                break;
        }
    }

}
