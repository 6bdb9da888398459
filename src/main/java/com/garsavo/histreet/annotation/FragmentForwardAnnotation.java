package com.garsavo.histreet.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description :  Fragment管理器参数注解器
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FragmentForwardAnnotation {

    /**
     * 是否属于url上面的查询参数
     * @return
     */
    boolean isQueryParam();

    /**
     *  该字段的参数类型，
     * @see com.garsavo.histreet.annotation.IFragmentForwardType
     * @return
     */
    int  paramType();

    /**
     * 该字段的参数名
     * @return
     */
    String paramName();
}
