/*
 * Declares a bounty deduction request and two paged record queries, for bounty and sale
 * deductions.
 */
package com.garsavo.histreet.presenter3;

import com.garsavo.histreet.bo.PageQuery;

public interface IBountyDeductibleModel {

    void requestDeductibleBounty(String ownCampaignItemKey);

    void requestBountyDeductibleRecord(PageQuery pageQuery);

    void requestSaleDeductibleRecord(PageQuery pageQuery);
}
