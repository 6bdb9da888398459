/*
 * Use-record requests: a paged list and details by article key, plus bounty verification, use-code
 * creation and use result by bounty key.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.bo.PageQuery;

public interface UseRecordContract {

    void requestUseRecordList(PageQuery pageQuery);

    void requestUseRecordDetails(String articleKey);

    void requestVerificationBounty(String bountyKey);

    void requestCreateUseCode(String bountyKey);

    void requestUseResult(String bountyKey);

}
