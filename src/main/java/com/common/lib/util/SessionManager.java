package com.common.lib.util;

/**
 * Holds the session token in memory. It is persisted by AppSession.saveToken and seeded from
 * AppSession.getToken() at startup (managers.SessionManager).
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private volatile String tokenValue;

    public static SessionManager getInstance() {
        return instance;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }
}
