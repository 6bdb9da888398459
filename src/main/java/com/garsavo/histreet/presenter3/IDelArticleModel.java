/*
 * Declares one article delete call that also carries the list position.
 */
package com.garsavo.histreet.presenter3;

public interface IDelArticleModel {

    void doDelArticel(String articleKey, int position);

}
