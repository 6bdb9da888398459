/*
 * Choice screen requests: mall lists and module-keyed data paged by PageQuery, plus untyped
 * initial and next-page loads.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.bo.PageQuery;

public interface ChoiceContract {

    void requestMallList(PageQuery pageQuery);

    void requestDataToModuleKey(PageQuery pageQuery);

    <T> void initChoice(T requestData);

    <T> void loadNextDataChoice(T requestData);

}
