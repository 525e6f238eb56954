/*
 * Holds the server's integer version code and version-name string; both are read-only here.
 */
package com.dalvetor.zuogeshipin.bean;

/**
 * 启动信息接口返回的版本信息
 */
public class updateBean {
    private int versioncode;
    private String app_version;

    public int getVersioncode() {
        return versioncode;
    }

    public String getApp_version() {
        return app_version;
    }
}
