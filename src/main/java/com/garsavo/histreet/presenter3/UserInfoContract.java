/*
 * Declares one user-info request by user key.
 */
package com.garsavo.histreet.presenter3;

public interface UserInfoContract {

    void getUserInfo(String userKey);

}
