package com.talvirio.social.constant;

public class DefaultConstants {

    /**
     * Type of a text chat message. The only constant here; it is a boxed Integer, so compare with
     * equals.
     */
    public static final Integer CHAT_MESSAGE_TYPE_TEXT = 1;
}
