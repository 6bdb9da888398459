/*
 * Recommendation invitation requests: the info, the code, and postReceiverInviationSale taking
 * untyped request data.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

public interface InvitationContract extends RequestCallback {

    void getRecommendInviationInfo();

    void getRecommendInviationCode();

    <T> void postReceiverInviationSale(T requestData);
}
