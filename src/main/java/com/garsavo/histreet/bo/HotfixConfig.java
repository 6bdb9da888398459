/*
 * Settings for a patch: the patch version code, whether to load it and from which URL, whether to
 * clear data, and whether to load a plugin APK. patchVersionCode is explicitly 0, the flags
 * default to false and patchUrl to null, so a fresh instance has every option off.
 */
package com.garsavo.histreet.bo;

public class HotfixConfig {

    private int patchVersionCode = 0;

    private boolean loadPatch;

    private String patchUrl;

    private boolean clearData;

    private boolean loadPlugApk;

    public boolean isLoadPlugApk() {
        return loadPlugApk;
    }

    public void setLoadPlugApk(boolean loadPlugApk) {
        this.loadPlugApk = loadPlugApk;
    }

    public boolean isClearData() {
        return clearData;
    }

    public void setClearData(boolean clearData) {
        this.clearData = clearData;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    public boolean isLoadPatch() {
        return loadPatch;
    }

    public void setLoadPatch(boolean loadPatch) {
        this.loadPatch = loadPatch;
    }

    public int getPatchVersionCode() {
        return patchVersionCode;
    }

    public void setPatchVersionCode(int patchVersionCode) {
        this.patchVersionCode = patchVersionCode;
    }
}
