package com.dalvetor.zuogeshipin.backend;

/**
 * The backend stand-in's paths for the home area.
 */
public class HomeRoutes {
    private final Backend backend;

    public HomeRoutes(Backend backend) {
        this.backend = backend;
    }
}
