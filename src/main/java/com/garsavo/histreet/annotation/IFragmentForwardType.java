package com.garsavo.histreet.annotation;

/**
 * Description : Fragment 注解类型定义 <br/>
 * @see com.garsavo.histreet.annotation.FragmentForwardAnnotation
 */
public interface IFragmentForwardType {

    /**
     * 当前该参数为String类型
     */
    int  STRING_TYPE = 1;

    /**
     * 当前该参数为Integer类型
     */
    int  INT_TYPE = 2;


    /**
     * 当前该参数为Boolean类型
     */
    int  BOOLEAN_TYPE = 3;
}
