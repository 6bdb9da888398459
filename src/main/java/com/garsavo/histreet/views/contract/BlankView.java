/*
 * Adds nothing to BaseView; implementors get only its page-init and failure callbacks.
 */
package com.garsavo.histreet.views.contract;

public interface BlankView extends BaseView {
}
