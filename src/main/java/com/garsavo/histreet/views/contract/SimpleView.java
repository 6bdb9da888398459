/*
 * Declares no members of its own; implementors get BaseView's two callbacks.
 */
package com.garsavo.histreet.views.contract;

public interface SimpleView extends BaseView {

}
