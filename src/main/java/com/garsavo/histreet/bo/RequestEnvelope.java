/*
 * Generic request envelope that names an app and a module and carries params of type T; all fields
 * are null until set.
 */
package com.garsavo.histreet.bo;

public class RequestEnvelope<T> {
    private String app;
    private String module;
    private T params;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }

    /**
     * Static nested class holding a token and a key. Because it is static, it can be created
     * without an enclosing envelope instance.
     */
    public static class Credentials {
        private String token;
        private String key;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
