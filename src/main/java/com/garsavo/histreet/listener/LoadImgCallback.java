/*
 * Single-method callback signalling that image loading is about to start.
 */
package com.garsavo.histreet.listener;

/** 设置加载框 **/

public interface LoadImgCallback {
    void startLoadImg();
}
