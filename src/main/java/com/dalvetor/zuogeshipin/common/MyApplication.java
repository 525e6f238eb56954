/*
 * Keeps the running application reachable from anywhere through getInstance. It returns a fixed
 * mark string and a fixed web base address, and stores lists that screens hand to it.
 */
package com.dalvetor.zuogeshipin.common;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the OEM mark, the web base and what the home screen loaded.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private List<String> prompts = new ArrayList<>();
    private List<String> homePageImageUrls = new ArrayList<>();
    private List<String> homePageImageLinks = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set only here, so getInstance returns null until the platform has called
        // onCreate for the application.
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public String getMark() {
        return "zuogeshipin";
    }

    public String getUrl() {
        return "https://h5.m.videoapp.example";
    }

    public void setPrompts(List<String> prompts) {
        // Stores the caller's list as it is, without a copy; this setter and the two below behave
        // the same way.
        this.prompts = prompts;
    }

    public void setHomePageImageUrls(List<String> homePageImageUrls) {
        this.homePageImageUrls = homePageImageUrls;
    }

    public void setHomePageImageLinks(List<String> homePageImageLinks) {
        this.homePageImageLinks = homePageImageLinks;
    }
}
