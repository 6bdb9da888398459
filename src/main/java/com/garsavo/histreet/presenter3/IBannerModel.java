/*
 * Declares a single banner request selected by a type string.
 */
package com.garsavo.histreet.presenter3;

public interface IBannerModel {

    void getBanner(String type);

}
