package com.garsavo.histreet.bo;

/**
 * 操作结果: the item key, its list position and the new state.
 */
public class ResponseStateBo {
    private String key;
    private int position;
    private boolean state;

    public ResponseStateBo(String key, int position, boolean state) {
        this.key = key;
        this.position = position;
        this.state = state;
    }

    public String getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    public boolean isState() {
        return state;
    }
}
