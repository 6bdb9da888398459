/*
 * Plain result holder for an action on one item: the item position, a message, a primary key and a
 * success flag. Unset fields keep Java defaults, so position reads 0, success reads false, and the
 * strings read null until set.
 */
package com.garsavo.histreet.bo;

public class ActionResult {
    private int position;
    private String message;
    private String primaryKey;
    private boolean success;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
