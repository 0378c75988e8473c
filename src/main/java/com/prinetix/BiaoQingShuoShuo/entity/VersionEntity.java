package com.prinetix.BiaoQingShuoShuo.entity;

/**
 * The latest version of the app (GET /version): below minVersionCode an update is forced; apk
 * is the download URL.
 */
public class VersionEntity {

    private int versionCode;
    private String versionName;
    private int minVersionCode;
    private String apk;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getMinVersionCode() {
        return minVersionCode;
    }

    public String getApk() {
        return apk;
    }
}
