/*
 * Holds two sets of integer module codes: jump targets numbered 1 to 9, and recommendation modules
 * numbered 1 to 12, whose numbers overlap. A static block fills a map from recommendation module
 * codes to the item class their data is read into, and getModuleDataItemClazz looks codes up in
 * it. createJumpParamMap turns a jump target code and a key into the parameters of a jump, and the
 * article and "more" helpers build on it, adding one optional parameter each. All state is static
 * and is filled once when the class loads.
 */
package com.talvirio.social.constant;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import com.talvirio.social.route.item.TypedItem;
import com.talvirio.social.route.item.article.ArticleItem;
import com.talvirio.social.route.item.product.ProductItem;

/**
 * 模块相关常量配置
 */
public class ModuleTypes {
  //商品类型
  public static final Integer MODULE_PRODUCT = 1;
  //文章类型
  public static final Integer MODULE_ARTICLE = 2;
  //URI类型
  public static final Integer MODULE_URI = 3;
  //优惠券类型
  public static final Integer MODULE_COUPON = 4;
  //店铺类型模块数据为门店
  public static final Integer MODULE_SHOP = 5;
  //用户类型
  public static final Integer MODULE_USER = 6;
  //团购列表类型
  public static final Integer MODULE_GROUP_BUY_LIST = 7;
  //秒杀列表类型
  public static final Integer MODULE_SECKILL_LIST = 8;
  //同城列表类型
  public static final Integer MODULE_SAME_CITY_LIST = 9;

  /**
   * Keyed by recommendation module code. After the static block, codes 1 to 5, 8 to 10 and 12 map
   * to ProductItem and codes 6 and 7 to ArticleItem; any other code has no entry.
   */
  private static final Map<Integer, Class<? extends TypedItem>> MODULE_DATA_CLASSES = new HashMap<Integer, Class<? extends TypedItem>>();

  private static final Map<Integer, Integer> MODULE_DEFAULT_PAGE_SIZES = new HashMap<>();

  /**
   * 推荐商品模块
   */
  public static final Integer MODULE_RECOMMEND_PRODUCT = 1;

  /**
   * 猜你喜欢
   */
  public static final Integer MODULE_GUESS_YOU_LIKE = 2;

  /**
   * 精选分类商品
   */
  public static final Integer MODULE_SELECTED_CATEGORY = 3;

  /**
   * 拼团推荐
   */
  public static final Integer MODULE_GROUP_BUY_RECOMMEND = 4;

  /**
   * 接龙推荐
   */
  public static final Integer MODULE_SOLITAIRE_RECOMMEND = 12;

  /**
   * 秒杀推荐
   */
  public static final Integer MODULE_SECKILL_RECOMMEND = 5;

  /**
   * 种草文章
   */
  public static final Integer MODULE_SEEDING_ARTICLE = 6;

  /**
   * 首页推荐
   */
  public static final Integer MODULE_HOME_RECOMMEND = 7;

  /**
   * 榜单推荐
   */
  public static final Integer MODULE_RANKING_RECOMMEND = 8;

  /**
   * In the product list of the static block, so it maps to ProductItem.
   */
  public static final Integer MODULE_CUSTOMERS = 9;

  /**
   * 本周推荐
   */
  public static final Integer MODULE_WEEKLY_RECOMMEND = 10;

  /**
   * 品牌街活动模块
   */
  public static final Integer MODULE_BRAND_STREET = 11;

  /**
   * Module image sizes in px, portrait and landscape.
   */
  public static final int IMAGE_PORTRAIT_WIDTH = 720;
  /**
   * Portrait is 720 by 1280 and landscape swaps them to 1280 by 720.
   */
  public static final int IMAGE_PORTRAIT_HEIGHT = 1280;
  public static final int IMAGE_LANDSCAPE_WIDTH = 1280;
  public static final int IMAGE_LANDSCAPE_HEIGHT = 720;

  static {
    //商品类型的数据
    Integer[] COMMON_MODULE_TYPE_LIST = new Integer[]{
        MODULE_RECOMMEND_PRODUCT,
        MODULE_GUESS_YOU_LIKE,
        MODULE_SELECTED_CATEGORY,
        MODULE_GROUP_BUY_RECOMMEND,
        MODULE_SOLITAIRE_RECOMMEND,
        MODULE_SECKILL_RECOMMEND,
        MODULE_RANKING_RECOMMEND,
        MODULE_CUSTOMERS,
        MODULE_WEEKLY_RECOMMEND,
    };
    // Each listed recommendation code gets ProductItem. The codes share values with the jump
    // target constants, so getModuleDataItemClazz(MODULE_ARTICLE), which is 2, returns
    // ProductItem.
    for (Integer moduleType : COMMON_MODULE_TYPE_LIST) {
      MODULE_DATA_CLASSES.put(moduleType, ProductItem.class);
    }
    //文章类型的数据
    MODULE_DATA_CLASSES.put(MODULE_SEEDING_ARTICLE, ArticleItem.class);
    // MODULE_HOME_RECOMMEND is also 7, the same as MODULE_GROUP_BUY_LIST, which therefore also
    // resolves to ArticleItem.
    MODULE_DATA_CLASSES.put(MODULE_HOME_RECOMMEND, ArticleItem.class);
  }

  /**
   * Returns null for unmapped codes, for example 11 (MODULE_BRAND_STREET) or null.
   */
  public static final Class<? extends TypedItem> getModuleDataItemClazz(Integer moduleType) {
    return MODULE_DATA_CLASSES.get(moduleType);
  }
  
  public static final Integer getModuleDataDefaultPagine(Integer moduleType) {
    return MODULE_DEFAULT_PAGE_SIZES.get(moduleType);
  }
  
  /**
   * 根据模块的类型跳转到不同的位置
   * @param jumpAppModuleType 模块的类型
   * @param value 模块关联的主键
   */
  public static final Map<String,String> createJumpParamMap(Integer jumpAppModuleType , String value){
    // A new map each call, so the helpers below can add entries to it.
    Map<String,String> jumpParamMap = new HashMap<>();
    // A blank or null value, or a null type, gives an empty map.
    if(StringUtils.isNotBlank(value) && jumpAppModuleType != null){
      // Article, shop and same-city list codes all use the parameter name "key", so the type
      // cannot be read back from the map. Codes 7 and 8 match no branch and also give an empty
      // map.
      if(MODULE_ARTICLE.equals(jumpAppModuleType)){
        jumpParamMap.put("key",value);
      }else if(MODULE_PRODUCT.equals(jumpAppModuleType)){
        jumpParamMap.put("productKey",value);
      }else if(MODULE_COUPON.equals(jumpAppModuleType)){
        jumpParamMap.put("couponsId",value);
      }else if(MODULE_URI.equals(jumpAppModuleType)){
        jumpParamMap.put("uri",value);
      }else if(MODULE_SHOP.equals(jumpAppModuleType)){
        jumpParamMap.put("key",value);
      }else if(MODULE_USER.equals(jumpAppModuleType)){
        jumpParamMap.put("userKey",value);
      }else if(MODULE_SAME_CITY_LIST.equals(jumpAppModuleType)){
        jumpParamMap.put("key",value);
      }
    }
    return jumpParamMap;
  }
  public static final Map<String,String> createArticleJumpParamMap(String articlePrimaryKey , Integer articleType){
    // Example: ("a1", 3) gives {key=a1, articleType=3}; a blank key gives only {articleType=3}.
    Map<String,String> jumpParamMap = createJumpParamMap(MODULE_ARTICLE,articlePrimaryKey);
    if(articleType != null){
      jumpParamMap.put("articleType",String.valueOf(articleType));
    }
    return jumpParamMap;
  }
  
  public static final Map<String,String> createMoreJumpParamMap(String key , String title){
    // Example: ("k9", "Nearby") gives {key=k9, title=Nearby}; a blank title is left out.
    Map<String,String> jumpParamMap = createJumpParamMap(MODULE_SAME_CITY_LIST,key);
    if(StringUtils.isNotBlank(title)){
      jumpParamMap.put("title",title);
    }
    return jumpParamMap;
  }
}
