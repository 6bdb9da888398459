/*
 * Declares use-code creation, use-record detail, verification, use-result and paged use-record
 * requests, each taking a single key or PageQuery.
 */
package com.garsavo.histreet.presenter3;

import com.garsavo.histreet.bo.PageQuery;

public interface BountyUseRecordApi {

    void requestCreateUseCode(String ownCampaignItemKey);

    void requestUseRecordDetails(String ownSaleCampaignKey);

    void requestVerificationBounty(String codeKey);

    void requestUseResult(String ownSaleCampaignRecoredKey);

    void requestUseRecordList(PageQuery pageQuery);

}
