/*
 * One payment option: a numeric channel id, a name and subtitle, an int resource id and a selected
 * flag.
 */
package com.garsavo.histreet.checkout;

public class PayChannel {

    private int payChannel;
    private String payChannelName;
    private String payChannelSubTitle;
    /**
     * An int id that defaults to 0 when never set.
     */
    private int appResId;
    /**
     * Defaults to false; nothing here ensures that only one channel in a list is selected, so
     * callers must clear the others.
     */
    private boolean select;

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }

    public String getPayChannelSubTitle() {
        return payChannelSubTitle;
    }

    public void setPayChannelSubTitle(String payChannelSubTitle) {
        this.payChannelSubTitle = payChannelSubTitle;
    }

    public int getAppResId() {
        return appResId;
    }

    public void setAppResId(int appResId) {
        this.appResId = appResId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
