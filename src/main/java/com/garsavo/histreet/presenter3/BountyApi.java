/*
 * Declares paged bounty listing, a bounty count query and a generic bounty claim submission; all
 * return void.
 */
package com.garsavo.histreet.presenter3;

import com.garsavo.histreet.bo.PageQuery;

public interface BountyApi {

    /**
     * 加载用户赏金列表
     *
     * @param param
     */
    void getBountyList(PageQuery param);

    void getBountyCount();

    /**
     * 提交领取赏金
     *
     * @param param
     */
    <T> void postReceiverBounty(T param);

}
