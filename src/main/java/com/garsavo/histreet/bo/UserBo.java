/*
 * Holds the logged-in user's profile as public fields, stored through fastjson as JSON.
 */
package com.garsavo.histreet.bo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 登录用户信息, stored as JSON in the "userInfo" preference.
 */
public class UserBo {
    public String token;
    public String nickname;
    public String iconPath;
    public Integer gender;
    public String userSignature;

    public String getToken() {
        return token;
    }

    /**
     * serialize = false keeps fastjson from writing an extra userNickname property next to the
     * public nickname field. The same applies to getUserIconPath below.
     */
    @JSONField(serialize = false)
    public String getUserNickname() {
        return nickname;
    }

    @JSONField(serialize = false)
    public String getUserIconPath() {
        return iconPath;
    }

    public String getUserSignature() {
        return userSignature;
    }
}
