/*
 * Builds the semicolon-separated request header string that tags a request with its entry point.
 * The caller passes an HTTP tag name, and four private lookups each turn it into an integer code
 * by exact string comparison. Any tag none of them lists, null included, gives 0 everywhere. The
 * optional location comes from LocationCityStore and the device id comes from AppHelper, both read
 * on every call.
 */
package com.garsavo.histreet.utils;

/**
 * 请求头构造器
 */
public class RequestHeadBuilder {

    /**
     * Set up by double-checked locking, with volatile so no thread sees a half-built instance.
     */
    private static volatile RequestHeadBuilder instance;
    
    private RequestHeadBuilder(){}
    
    public static RequestHeadBuilder getInstance() {
        if(instance == null) {
            synchronized (RequestHeadBuilder.class) {
                if(instance == null) {
                    instance = new RequestHeadBuilder();
                }
            }
        }
        return instance;
    }
    
    /**
     * ALT 客户端请求数据的入口类型  比如 1 为 "微行程" 请求
     * CLT 客户端数据请求列表的类型  比如 0为  "默认" ，1为 "推荐商品列表" 
     * BLT 客户端请求Banner的入口类型 比如 1为 "微行程" 请求
     * PLT 客户端请求商品列表的入口类型 比如 0为"默认" ，1为 "推荐商品列表中"
     * PAG 分页 固定为 1
     * DID DeviceUUID
     * LOC 有经纬度时才填上
     * @param httpTag 调取http的Tag
     * @return 请求头
     */
    public String getRequestHead(String httpTag) {
        // Fixed at 1 on every call, so paging is not carried in this header.
        int pag = 1;
        
        String longitudeLatitude = LocationCityStore.getInstance().getLongitudeLatitude();
        StringBuilder stringBuilder = new StringBuilder();
        // LOC appears only when a location string exists and then comes first. Every other field
        // is always present in the order PAG, ALT, CLT, BLT, PLT, DID.
        if(longitudeLatitude!=null){
            stringBuilder.append("LOC=");
            stringBuilder.append(longitudeLatitude);
            stringBuilder.append(";");
        }
        stringBuilder.append("PAG=");
        stringBuilder.append(pag);
        stringBuilder.append(";ALT=");
        stringBuilder.append(getAltCode(httpTag));
        stringBuilder.append(";CLT=");
        stringBuilder.append(getCltCode(httpTag));
        stringBuilder.append(";BLT=");
        stringBuilder.append(getBltCode(httpTag));
        stringBuilder.append(";PLT=");
        stringBuilder.append(getPltCode(httpTag));
        stringBuilder.append(";DID=");
        stringBuilder.append(AppHelper.getInstance().getDeviceUUID());
        
        
        // Example: with no location, tag "loadNextList" gives "PAG=1;ALT=0;CLT=1;BLT=0;PLT=0;DID="
        // followed by the device UUID. Only CLT is non-zero because only getCltCode lists that
        // tag.
        return stringBuilder.toString();
    }
    
    /**
     * CLT 客户端数据请求列表的类型  比如 0为  "默认" ，1为 "推荐商品列表"
     * @param httpTag 调取http的Tag
     * @return code
     */
    private int getCltCode(String httpTag) {
        int cltCode = 0;
        // The tags are matched with "literal".equals(httpTag), so a null tag falls through to 0
        // instead of throwing. The same holds in the other three lookups.
        if("initRecommendSaleList".equals(httpTag) || "loadNextList".equals(httpTag)){
            cltCode = 1;
        }else if("getMerchantSaleData".equals(httpTag) || "loadNextMerchantSaleData".equals(httpTag)){
            cltCode = 2;
        }else if("getProductSaleList".equals(httpTag)){
            // Codes 1, 2 and 4 are produced. Any other tag gives the default 0.
            cltCode = 4;
        }
        return cltCode;
         
    }
    
    /**
     * BLT 客户端请求Banner的入口类型 比如 1为 "微行程" 请求
     * @param httpTag 调取http的Tag
     * @return code
     */
    private int getBltCode(String httpTag) {
        int bltCode = 0;
        // Banner tags map to 1 through 5. They must match the spelling here exactly, including the
        // triple "n" in "Bannner".
        if ("getMicroTripViewPager".equals(httpTag)) {
            bltCode = 1;
        }else if("initLifeCircleBannner".equals(httpTag)){
            bltCode = 2;
        }else if("initMsgBannner".equals(httpTag)){
            bltCode = 3;
        }else if("initUserBannner".equals(httpTag)){
            bltCode = 4;
        }else if("initMerchantBannner".equals(httpTag)){
            bltCode = 5;
        }
        return bltCode;
    }

    /**
     * PLT 客户端请求商品列表的入口类型 比如 0为"默认"
     * @param httpTag 调取http的Tag
     * @return code
     */
    private int getPltCode(String httpTag) {
        int pltCode = 0;
        // Initial-load and next-page tags share a code, so the first page and later pages of one
        // list report the same entry type. The produced codes are 1, 2, 3, 5 and 6.
        if ("initSaleListData".equals(httpTag) || "loadNextSaleListData".equals(httpTag)) {
            pltCode = 1;
        }else if("queryArticleRecommendProductListTag".equals(httpTag)){
            pltCode = 2;
        }else if("queryUserRecommendProductListTag".equals(httpTag)){
            pltCode = 3;
        }else if("initCategoryProductData".equals(httpTag)||"loadNextCategoryProductData".equals(httpTag)){
            pltCode = 5;
        }else if("initMerchantProductListData".equals(httpTag)|| "loadNextMerchantProductListData".equals(httpTag)){
            pltCode = 6;
        }
        return pltCode;
    }
    /**
     * ALT 客户端请求数据的入口类型  比如 0为  "默认" ，1为 "微行程"
     * @param httpTag 调取http的Tag
     * @return code
     */
    private int getAltCode(String httpTag) {
        int altCode = 0;
        // The branches do not run in code order. The "MicroTrip" pair gives 1 even though it is
        // tested third. Each branch pairs an init tag with its loadNext tag.
        if("initFriendPage".equals(httpTag) || "loadNextFriendPage".equals(httpTag)){
            altCode = 2;
        }else if("initNearbyPage".equals(httpTag) || "loadNextNearbyPage".equals(httpTag)){
            altCode = 3;
        }else if("getMicroTrip".equals(httpTag) || "loadNextMicroTrip".equals(httpTag)){
            altCode = 1;
        }else if("initHomePageArticle".equals(httpTag) || "loadNextHomePageArticle".equals(httpTag)){
            altCode = 4;
        }else if("initMerchantArticle".equals(httpTag) || "loadNextMerchantArticle".equals(httpTag)){
            altCode = 5;
        }else if("initMerchantUserArticle".equals(httpTag) || "loadNextMerchantUserArticle".equals(httpTag)){
            altCode = 6;
        }else if("initHotChoicenessArticle".equals(httpTag) || "loadNextHotChoicenessArticle".equals(httpTag)){
            altCode = 7;
        }else if("initNewChoicenessArticle".equals(httpTag) || "loadNextNewChoicenessArticle".equals(httpTag)){
            altCode = 8;
        }
        return altCode;
    }

}
