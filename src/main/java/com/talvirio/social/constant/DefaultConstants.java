package com.talvirio.social.constant;

public class DefaultConstants {

    /**
     * The only constant here; it is a boxed Integer, so compare with equals.
     */
    public static final Integer DEFAULT_ONE = 1;
}
