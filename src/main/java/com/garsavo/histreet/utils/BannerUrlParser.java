package com.garsavo.histreet.utils;

import com.common.lib.util.LogUtils;

import android.net.Uri;
import android.os.Bundle;

import com.common.lib.util.SessionManager;
import com.garsavo.histreet.api.UrlConstants;
import com.garsavo.histreet.bo.BannerBo;
import com.garsavo.histreet.managers.ForwardManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * @className BannerUrlParser
 * 解析 Banner 跳转的 url
 */
public class BannerUrlParser {
    /**
     * Log tag
     */
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag( BannerUrlParser.class , true );

    /**
     * Maps a custom-URI host to its target code. It is filled once in the constructor, and a host
     * that is not listed gives null, which makes parseUrl return null.
     */
    private Map<String, Integer> typeCodes;

    private static BannerUrlParser instance;

    /**
     * Builds the single parser on the first call, under a class lock with a second null check;
     * every later call returns that same object.
     */
    public static BannerUrlParser newInstance() {
        if( null == instance ) {
            synchronized( BannerUrlParser.class ) {
                if( null == instance ) {
                    instance = new BannerUrlParser();
                }
            }
        }
        return instance;
    }

    private BannerUrlParser() {
        initTypeCodes();
    }

    private void initTypeCodes() {
        typeCodes = new HashMap<String, Integer>();
        typeCodes.put( "article" , 2 );
        typeCodes.put( "coupons" , 4 );
        typeCodes.put( "tag" , 21 );
        typeCodes.put( "user" , 6 );
    }

    /**
     * 根据协议返回对应的 BannerBo
     *
     * @param protocol
     * @return
     */
    public BannerBo getBannerBoToProtocol( String protocol ) {
        // The result is null only for a custom URI whose host has no code. A null input or a
        // malformed URI gives a BannerBo with no code or bundle set, so callers must handle both
        // cases.
        return parseUrl( protocol );
    }

    /**
     *  根据Url进行解析
     * @param histreetUrl
     * @return
     */
    private BannerBo parseUrl( String histreetUrl ) {
        LogUtils.d( logTag , "parserUrl" , "histreetUrl:" + histreetUrl );
        BannerBo bannerBo = new BannerBo();
        if( null != histreetUrl ) {
            String path;
            try {
                if( ( histreetUrl.indexOf( "http://" ) == -1 )
                        && ( histreetUrl.indexOf( "https://" ) == -1 ) ) {
                    // A malformed string throws URISyntaxException here; the catch below then
                    // returns the empty BannerBo.
                    URI url = new URI( histreetUrl );
                    String scheme = url.getScheme();
                    String host = url.getHost();
                    path = url.getPath();//用于进行匹配制定页面的前缀
                    
                    String query = url.getQuery();
                    String paramValue = null;
                    Integer code;
                    // For host "page" the code comes from the path. "/scan/x" gives 8, "/wallet"
                    // gives 7 when logged in and 1006 when not, and any other path gives null.
                    if( "page".equals( host ) ) {
                        if( path.contains( "scan" ) ) {
                            code = 8;
                        }else if(path.contains("wallet")){
                            if(AppSession.isLogin()){
                                code = 7;
                            }else{
                                code = 1006;
                            }
                        } else {
                            code = null;
                        }
                    } else {
                        code = typeCodes.get( host );
                    }

                    if( null == code ) {
                        bannerBo = null;
                    } else {
                        if( null != query ) {
                            // For "id=42" this gives ["id","42"] and the value "42". For "a=1&b=2"
                            // it gives three parts and for "id" one part, so in both cases
                            // paramValue stays null.
                            String[] paramArray = query.split( "=" );//仅支持以=分割query的key-value
                            if( paramArray.length == 2 ) {
                                paramValue = paramArray[1];
                            }
                        }
                        bannerBo.setFragmentInteger( code );
                        bannerBo.setBundle( buildBundle( paramValue , code, path ) );
                    }
                } else {
                    //商品详情链接直接跳转商品详情 否则以默认路由解析
                    if( histreetUrl.contains( "histreet-activity" )
                            && histreetUrl.contains( "products" ) ) {
                        // This returns early only when fillProductDetails finds both keys.
                        // Otherwise the link falls through to the checks below, where its
                        // "histreet-activity" substring sends it to the forward branch.
                        if( fillProductDetails( histreetUrl, bannerBo ) ) {
                            return bannerBo;//Done
                        }
                    }

                    // The order decides ties: a link containing several markers takes the first
                    // matching branch.
                    if( histreetUrl.contains( "histreet-pay" ) ) {
                        Uri dataUri = Uri.parse( histreetUrl );
                        // For ".../histreet-pay/ABC" the key is "ABC". With no path segments it is
                        // null.
                        String payCode = dataUri.getLastPathSegment();    //获取最后面的
                        Bundle bundle = new Bundle();
                        bundle.putString( "key", payCode );
                        bannerBo.setFragmentInteger( 11 );
                        bannerBo.setBundle( bundle );
                    } else if( histreetUrl.contains( "bonus-verify" ) ) {
                        Uri dataUri = Uri.parse( histreetUrl );
                        String bonusCode = dataUri.getLastPathSegment();   //获取最后面的
                        Bundle bundle = new Bundle();
                        bundle.putString( "key", bonusCode );
                        bannerBo.setFragmentInteger( 12 );
                        bannerBo.setBundle( bundle );
                    } else if( histreetUrl.contains( "histreet-activity" ) && !histreetUrl.contains("vending-machine")){
                        // ForwardManager fills bannerBo itself. Links that also contain
                        // "vending-machine" skip this branch and reach the generic web page.
                        ForwardManager.getInstance().forwardFragmentToHttp(histreetUrl,bannerBo);

                    } else {
                        bannerBo.setFragmentInteger( 3 );
                        Bundle bundle = new Bundle();
                        // The stored URL is the rewritten one, while the sharing flag is computed
                        // from the link as received.
                        bundle.putString( "uri" , filterHttpUrl( histreetUrl ) );
                        bundle.putBoolean( "isSharedKey", isSharedUrl( histreetUrl ));
                        bannerBo.setBundle( bundle );
                    }
                }
            } catch( URISyntaxException e ) {
                e.printStackTrace();
            }
        }
        return bannerBo;
    }

    /**
     * Returns true only if the link contains UrlConstants.httpUrl and both the userKey query
     * parameter and the last path segment are non-empty. For ".../products/P9?userKey=U1" it
     * stores productKey "P9" and userKey "U1" with code 1.
     */
    private boolean fillProductDetails( String httpUrl, BannerBo bannerBo ) {
        boolean isProductDetails = false;
        //如果包含后缀
        if( httpUrl.contains( UrlConstants.httpUrl ) ) {
            Uri dataUri = Uri.parse( httpUrl );
            String userKey = dataUri.getQueryParameter( "userKey" );
            String productKey = dataUri.getLastPathSegment();    //获取最后面的
            if( ResourceUtils.isNotNullStr( userKey ) && ResourceUtils.isNotNullStr( productKey ) ) {
                Bundle bundle = new Bundle();
                bundle.putString( "productKey", productKey );
                bundle.putString( "userKey", userKey );
                bannerBo.setBundle( bundle );
                bannerBo.setFragmentInteger( 1 );
                isProductDetails = true;
            }
        }
        return isProductDetails;
    }

    /**
     * For the app's own host, app=android is appended first, so every later parameter uses "&".
     * For the segments listed below, the token, and optionally the key and device id, come next,
     * and histreet=android always comes last. For example, ".../mall" with token T becomes
     * ".../mall?app=android&token=T&histreet=android". Other hosts only get the last parameter.
     */
    public String filterHttpUrl( String url ) {
        //根据host末尾 拼接参数
        Uri uri = Uri.parse( url );
        String lastPath = uri.getLastPathSegment();
        if( isAppHost( uri.getHost() ) ) {
            url = addAppKeyToUrl( url );
            if( !ResourceUtils.isNullStr( lastPath ) ) {
                // True asks appendTokenAndKey to add the key and device id as well as the token.
                // Segments not listed here get no token at all.
                if( lastPath.equals( "venue" ) ) {
                    url = appendTokenAndKey( url , true);
                } else if( lastPath.equals( "llkhome" )
                        || lastPath.equals( "llkgame" )
                        || lastPath.equals( "llkrule" ) ) {
                    url = appendTokenAndKey( url , true);
                } else if( lastPath.equals( "mall" ) ) {
                    url = appendTokenAndKey( url , false);
                } else if( lastPath.equals( "gift" ) ) {
                   url = appendTokenAndKey( url , false);
                } else if( lastPath.equals( "completeCoupons" ) ) {
                    url = appendTokenAndKey( url , false);
                }else if( lastPath.equals( "productList" ) ) {
                    url = appendTokenAndKey( url , false );
                }else if( lastPath.equals( "lottery" ) ) {
                    url = appendTokenAndKey( url , false );
                }else if( lastPath.equals( "buyGift" ) ) {
                    url = appendTokenAndKey( url , true );
                }
            }
            url = appendHistreetParam( url );
        } else {
            url = appendHistreetParam( url );
        }
        LogUtils.d( logTag , "filterHttpUrl" , "lastPath:" + lastPath + ",uri.getHost():" + uri.getHost() + ",url:" + url );
        return url;
    }

    private boolean isAppHost( String host ) {
        if( null == host ) {
            return false;
        }
        // Compares case-insensitively with the host of UrlConstants.httpUrl. If that string has no
        // host that Uri can parse, the raw string itself is compared.
        String appHost = Uri.parse( UrlConstants.httpUrl ).getHost();
        if( null == appHost ) {
            appHost = UrlConstants.httpUrl;
        }
        return host.equalsIgnoreCase( appHost );
    }

    /**
     * 追加 histreet=android 参数
     * @param url
     * @return
     */
    private String appendHistreetParam( String url ) {
        StringBuilder sb = new StringBuilder( 5 );

        sb.append( url );
        // The separator depends on whether "?" appears anywhere in the URL, so a "?" inside a
        // fragment also leads to "&".
        sb.append( url.contains( "?" ) ? "&" : "?" );
        sb.append( "histreet" );
        sb.append( "=" );
        sb.append( "android" );
        return sb.toString();
    }

    /**
     * Defaults to true, including for a URL with no path segment. Only the last segments mall,
     * productList and completeCoupons give false.
     */
    private boolean isSharedUrl( String url ) {
        Uri uri = Uri.parse( url );
        String lastPath = uri.getLastPathSegment();
        boolean isShared = true;

        if( ResourceUtils.isNullStr( lastPath ) ){
            return isShared;
        }
        if( lastPath.equals( "mall" ) ){
            isShared = false;
        }else if( lastPath.equals( "productList" ) ){
            isShared = false;
        }else if(lastPath.equals("completeCoupons")){
            isShared = false;
        }

        return isShared;
    }

    /**
     * Uses the same "?"-or-"&" separator rule as appendHistreetParam.
     */
    public String addAppKeyToUrl( String url ) {
        StringBuilder sb = new StringBuilder( 5 );
        sb.append( url );
        sb.append( url.contains( "?" ) ? "&" : "?" );
        sb.append( "app" );
        sb.append( "=" );
        sb.append( "android" );
        return sb.toString();
    }

    /**
     * 拼接url的公共部分 token和publickey = key
     * @param url
     */
    private String appendTokenAndKey( String url , boolean isAddPublishKey){

        StringBuilder sb = new StringBuilder( 8 );

        sb.append( url );
        // Nothing is appended when the session token is empty, whatever the flag says.
        if( !ResourceUtils.isNullStr( SessionManager.getInstance().getTokenValue() ) ) {
            sb.append( sb.toString().contains( "?" ) ? "&" : "?" );
            sb.append( "token" );
            sb.append( "=" );
            sb.append( SessionManager.getInstance().getTokenValue() );
        }

        // The key and device id are added only when a token exists and the flag is true. The
        // device id is also skipped when it is empty, and the separator is re-checked on the
        // growing builder before each append.
        if( !ResourceUtils.isNullStr( SessionManager.getInstance().getTokenValue()) && (true == isAddPublishKey )) {
            sb.append( sb.toString().contains( "?" ) ? "&" : "?" );
            sb.append( "key" );
            sb.append( "=" );
            sb.append( AppSession.getPublicKey() );

            if( ResourceUtils.isNotNullStr( AppHelper.getInstance().getDeviceUUID() ) ) {
                sb.append( sb.toString().contains( "?" ) ? "&" : "?" );
                sb.append( "deviceId" );
                sb.append( "=" );
                sb.append( AppHelper.getInstance().getDeviceUUID() );
            }
        }
        return sb.toString();
    }

    /**
     * The cases match the codes in typeCodes. The page codes 8, 7 and 1006 match no case and get
     * an empty bundle. paramValue may be null and is then stored as null.
     */
    private Bundle buildBundle( String paramValue , Integer code, String path ) {
        Bundle bundle = new Bundle();
        switch( code ) {
            case 21://搜索标签
                bundle.putString( "tagKey" , paramValue );
                break;
            case 6://进入搜索用户
                bundle.putString( "userKey" , paramValue );
                break;
            case 2://进入搜索文章
                bundle.putString( "key" , paramValue );
                break;
            case 4://进入搜索优惠券
                boolean isLoadCardSaleDetails = false;
                if(!ResourceUtils.isNullStr(path)){
                    // A coupon path such as "/instance/5" sets the flag to true; a null or empty
                    // path leaves it false.
                    if(path.contains("instance")){
                        isLoadCardSaleDetails = true;
                    }
                }
                bundle.putBoolean("isLoadCardSaleDetails",isLoadCardSaleDetails);
                bundle.putString( "couponsId" , paramValue );
                break;
        }
        return bundle;
    }
}
