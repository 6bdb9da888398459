/*
 * Declares account operations: register, login, password reset, logout, profile update and lookup
 * by key, plus checks for a password, for whether a user exists and for whether a phone number
 * belongs to the current user. Every method returns void, so no outcome comes back through the
 * call itself.
 */
package com.garsavo.histreet.presenter3;

import com.talvirio.social.account.LoginCredentials;
import com.talvirio.social.account.SecureCredentials;
import com.talvirio.social.user.model.RegisterInfo;
import com.talvirio.social.user.model.UserProfile;

/***
 * 账户服务
 */
public interface UserService {

    /**
     * 注册接口
     *
     * @param mp
     */
    void doRegister(RegisterInfo mp);

    /**
     * 登录接口
     *  @param loginCredentials
     *
     */
    void doLogin(LoginCredentials loginCredentials);

    /***
     * 密码找回接口
     */
    void resetPassword( SecureCredentials mCancelRegister);

    void doLogout();

    /**
     * 用户信息修改接口
     *
     * @param userProfile
     */
    void updateUserInfo(UserProfile userProfile);

    /**
     * 根据用户标识获取用户信息
     */
    void getUserInfo(String userKey);

    void queryUserPasswordIsRight(String password);

    void queryUserIsExist(String s);

    void queryPhoneIsCurrentUser(String phoneNumber);

}
