/*
 * Invitation callbacks: the result of redeeming an invitation and the invitation QR code info.
 */
package com.garsavo.histreet.views.contract;

public interface InvitationView extends BaseView {

    /**
     * 接受兑换结果
     *
     * @param code
     */
    <T> void receiverInviationSaleResult(final T code);

    /**
     * 设置邀请二维码信息
     */
    <T> void initInviationCodeInfo(final T code);
}
