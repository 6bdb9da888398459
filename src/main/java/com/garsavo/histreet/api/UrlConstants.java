/*
 * Builds the app's server URLs from AppSession values once, when this interface is first
 * initialized. Interface fields are implicitly static and final, so later changes in AppSession
 * are not seen here.
 */
package com.garsavo.histreet.api;

import com.garsavo.histreet.utils.AppSession;

/**
 * url常量类
 */
public interface UrlConstants {
    String httpUrl = AppSession.getHttpUrl();
    String payHttpUrl = AppSession.getPayHttpUrl();
    String ccHttpUrl = AppSession.getCCHttpUrl();
    String activityHttpUrl = AppSession.getActivityHttpUrl();

    String httpPort = AppSession.getHttpPort();
    String payHttpPort = AppSession.getPayHttpPort();
    String serverVersion = AppSession.getServerVerion();
    String payServerVersion = AppSession.getPayServerVerion();

    String uploadPort = AppSession.getUploadPort();
    /**
     * The parts are joined with no separator added, so each AppSession value must carry its own
     * delimiters. The trailing slash lets relative endpoint paths resolve beneath the version
     * segment.
     */
    String apiBaseUrl = httpUrl+httpPort+serverVersion+"/";
    String payApiBaseUrl = payHttpUrl+payHttpPort+payServerVersion+"/";
    String indexPath = AppSession.getIndexPath();
    String shareIndexPath = AppSession.getShareIndexPath();

    String mallPath = "/"+indexPath+"/mall?token=";
    String completeCouponsPath = "/"+indexPath+"/completeCoupons"+"?id=%s";
    String pointRulePath = httpUrl+httpPort+"/"+indexPath+"/pointRule";
    String inviteRulePath = httpUrl+httpPort+"/"+indexPath+"/inviteRule";
    String productListPath = "/" + indexPath + "/productList"+"?vendorId=%s&token=%s";
    String articlesPath = "/"+shareIndexPath + "/articles/";
    String productsPath = "/"+shareIndexPath + "/products/";
    // 文件上传Url
    String uploadUrl = ccHttpUrl+uploadPort+AppSession.getCCServerVersion()+"/files/upload";
}
