package com.dalvetor.zuogeshipin.backend;

/**
 * The backend stand-in's paths for the splash area.
 */
public class SplashRoutes {
    private final Backend backend;

    public SplashRoutes(Backend backend) {
        this.backend = backend;
    }
}
