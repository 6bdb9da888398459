/*
 * Declares module-key and mall list requests by PageQuery, plus generic initial and next-page
 * choice loads.
 */
package com.garsavo.histreet.presenter3;

import com.garsavo.histreet.bo.PageQuery;

public interface IChoiceModel {

    void requestDataToModuleKey(PageQuery pageQuery);

    void requestMallList(PageQuery pageQuery);

    <T> void initChoice(T object);

    <T> void loadNextDataChoice(T object);

}
