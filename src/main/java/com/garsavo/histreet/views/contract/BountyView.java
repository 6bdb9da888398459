/*
 * Bounty screen callbacks: the next page of bounties, the bounty amount summary as a typed
 * BountyAmount, and the result of accepting a bounty.
 */
package com.garsavo.histreet.views.contract;

import com.talvirio.social.order2.BountyAmount;

public interface BountyView extends BaseView {

    /**
     * 加载下一页悬赏
     */
    <T> void loadNextData(final T data);

    /**
     * 设置悬赏金额信息
     */
    void setupBountyCount(BountyAmount bountyAmount);

    /**
     * 接受赏金
     */
    <T> void receiverBountyResult(T integer);

}
