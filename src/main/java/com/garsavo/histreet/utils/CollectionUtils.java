/*
 * Null-tolerant helpers for collections. getIndextToKey finds an element by calling a public
 * getKey() through reflection, so it works on any element type that declares one.
 */
package com.garsavo.histreet.utils;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;

/**
 * 集合工具类
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Empties the list; a null list is ignored.
     */
    public static void recycleList(List<?> list) {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Index of the first element whose getKey() equals key, or -1.
     */
    public static int getIndextToKey(List<?> list, String key) {
        // A null or empty list, or a null key, gives -1 without any reflection.
        if (isEmpty(list) || key == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (item == null) {
                continue;
            }
            try {
                // getMethod finds public methods only, including inherited ones. Example: for the
                // key "b" and elements whose getKey() returns "a" then "b", the result is 1.
                Method getKey = item.getClass().getMethod("getKey");
                if (key.equals(getKey.invoke(item))) {
                    return i;
                }
            } catch (Exception e) {
                // Any reflection failure ends the whole search with -1, even when a later element
                // would match.
                return -1;
            }
        }
        return -1;
    }
}
