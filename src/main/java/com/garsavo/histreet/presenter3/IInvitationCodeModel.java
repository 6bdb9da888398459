/*
 * Declares invitation code and info queries plus a generic sale claim.
 */
package com.garsavo.histreet.presenter3;

public interface IInvitationCodeModel {

    void getRecommendInviationCode();

    void getRecommendInviationInfo();

    <T> void postReceiverInviationSale(T object);

}
