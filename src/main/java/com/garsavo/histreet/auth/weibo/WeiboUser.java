/*
 * Turns the JSON answer of the users/show call into a plain holder of four profile fields, read by
 * their snake_case keys.
 */
package com.garsavo.histreet.auth.weibo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 微博用户信息 (users/show answer)
 */
public class WeiboUser {

    public String id;
    public String screenName;
    public String gender;
    public String profileImageUrl;

    /**
     * Null for empty or malformed json, or json without an id.
     */
    public static WeiboUser parse(String json) {
        try {
            JSONObject object = JSON.parseObject(json);
            // The id is the only required key; any other missing key just leaves its field null.
            if (object == null || object.getString("id") == null) {
                return null;
            }
            WeiboUser user = new WeiboUser();
            // getString turns a numeric id into text, so {"id":123} gives "123".
            user.id = object.getString("id");
            user.screenName = object.getString("screen_name");
            user.gender = object.getString("gender");
            user.profileImageUrl = object.getString("profile_image_url");
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
