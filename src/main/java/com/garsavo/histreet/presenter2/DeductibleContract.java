/*
 * Deductible requests: the bounty for an article, and paged sale and bounty deduction records.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.bo.PageQuery;

public interface DeductibleContract {

    void requestDeductibleBounty(String articleKey);

    void requestSaleDeductibleRecord(PageQuery pageQuery);

    void requestBountyDeductibleRecord(PageQuery pageQuery);

}
