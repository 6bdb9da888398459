/*
 * Declares no members of its own; implementors get only BaseView's two callbacks.
 */
package com.garsavo.histreet.views.contract;

public interface PlaceholderView extends BaseView{
}
