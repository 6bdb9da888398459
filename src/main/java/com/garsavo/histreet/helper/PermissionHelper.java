/*
 * Asks an Activity's user for runtime permissions and reports the outcome through a
 * PermissionCallback. checkPermission and checkPermissionCamera each filter their permission list
 * down to those not yet granted and, if any remain, request them with request code 0. The Activity
 * must forward its permission result to handlerRequestPermissionResult. That method ignores other
 * request codes, splits the answers into granted and refused lists, and calls the callback with
 * the refused list first, then the granted one.
 */
package com.garsavo.histreet.helper;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.garsavo.histreet.listener.PermissionCallback;
import com.garsavo.histreet.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 权限监听
 */

public class PermissionHelper {
    /**
     * May be null; notifyFailed and notifySuccess then skip the call.
     */
    private PermissionCallback permissionCallback;// Activity 回调

    /**
     * Used both to check and to request permissions, so it must be the Activity that forwards its
     * result to handlerRequestPermissionResult.
     */
    private Activity                      activity;

    public PermissionHelper(Activity activity,PermissionCallback permissionCallback){
        this.activity=activity;
        this.permissionCallback = permissionCallback;
    }

    /**
     * 检查权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkPermission(){
        String[] requestPermissions=getDefaultPermissions();
        if(requestPermissions.length!=0){
            String[] unCheckedPermissions=filterDeniedPermissions(requestPermissions);
            // filterDeniedPermissions returns null rather than an empty array when everything is
            // granted, so null here means nothing to ask for and no dialog is shown.
            if(unCheckedPermissions!=null) {
                // Request code 0 is the only code handlerRequestPermissionResult acts on.
                ActivityCompat.requestPermissions(activity, unCheckedPermissions, 0);
            }
        }
    }
    /**
     * 过滤需要申请的权限.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private String[] filterDeniedPermissions(String[] permissions) {
        int length = permissions.length;

        ArrayList<String> permissionList = new ArrayList<String>();
        for (int i = 0; i < length; i++) {
            // Anything other than PERMISSION_GRANTED counts as still needed, e.g. {CAMERA} with
            // the camera denied yields {CAMERA}.
            boolean isDenied = ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED;
            if (isDenied) {
                permissionList.add(permissions[i]);
            }
        }
        // Stays null when every permission is already granted; callers test for null, not for
        // length.
        String[] result = null;
        if(!CollectionUtils.isEmpty(permissionList)){
            result = permissionList.toArray(new String[permissionList.size()]);
        }

        return result;
    }


    /**
     * 检查拍照权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermissionCamera(){
        // Returns true only when the camera is already granted; false means a request was just
        // started and the answer arrives later through handlerRequestPermissionResult.
        boolean checked = true;
        String[] requestPermissions=new String[]{Manifest.permission.CAMERA};
        String[] unCheckedPermissions=filterDeniedPermissions(requestPermissions);
        if(unCheckedPermissions!=null) {
            checked = false;
            ActivityCompat.requestPermissions(activity, unCheckedPermissions, 0);
        }

        return checked;
    }

    /**
     * 需要申请并检查的权限
     */
    private String[] getDefaultPermissions(){
        // Location, storage and phone-state permissions that checkPermission asks for.
        String[] permissions=new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE

        };
        return permissions;
    }

    /** 权限申请回调  **/
    public void handlerRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults){
        // Results for any other request code are left to other code in the Activity.
        if(requestCode==0){
            int length = grantResults.length;
            // An empty grantResults, which Android uses when the request is cancelled, reports
            // every asked permission as failed.
            if(length > 0) {
                dispatchGrantResults(permissions, grantResults);
            }else{
                notifyFailed(permissions);
            }
        }
    }

    private void dispatchGrantResults(String[] permissions, int[] grantResults) {
        List<String> successList = new ArrayList<>();
        List<String> failedList = new ArrayList<>();

        int length = grantResults.length;
        for (int i = 0; i < length; i++) {
            boolean isTip = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            if (grantResults[i] != 0 && isTip) {
                // 被拒绝且可再次提示: 暂不处理
            }
            // Each permission lands in exactly one list by its own result, e.g. {COARSE granted,
            // STORAGE denied} gives success {COARSE} and failed {STORAGE}.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                successList.add(permissions[i]);
            } else {
                failedList.add(permissions[i]);
            }
        }

        // Failure is reported before success, and either call is skipped when its list is empty,
        // so a mixed result fires both callbacks in that order.
        if( CollectionUtils.isNotEmpty(failedList)){
            notifyFailed(failedList.toArray(new String[failedList.size()]));
        }

        if(CollectionUtils.isNotEmpty(successList)){
            notifySuccess(successList.toArray(new String[successList.size()]));
        }

    }


    private  void notifyFailed(String[] permission){
        if(permissionCallback!=null && permission!=null ){
            permissionCallback.onPermissionFailed(permission);
        }
    }

    private void notifySuccess(String[] permission){
        if(permissionCallback!=null && permission!=null){
            permissionCallback.onPermissionSuccess(permission);
        }
    }
}
