/*
 * Bounty requests: a count, a paged list driven by PageQuery, and postReceiverBounty with untyped
 * data; RequestCallback carries the replies.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.presenter3.RequestCallback;

public interface BountyContract extends RequestCallback {

    void getBountyCount();

    void getBountyList(PageQuery pageQuery);

    <T> void postReceiverBounty(T requestData);
}
