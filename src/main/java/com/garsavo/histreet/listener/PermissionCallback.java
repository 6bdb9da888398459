package com.garsavo.histreet.listener;

/**
 *
 * Activity 权限回调
 */

public interface PermissionCallback {

    /** 权限申请成功 **/
    void onPermissionSuccess(String[] permissionPackage);

    /** 权限申请失败**/
    void onPermissionFailed(String[] permissionPackage);
}
