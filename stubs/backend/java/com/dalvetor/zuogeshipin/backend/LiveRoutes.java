package com.dalvetor.zuogeshipin.backend;

/**
 * The backend stand-in's paths for the live area.
 */
public class LiveRoutes {
    private final Backend backend;

    public LiveRoutes(Backend backend) {
        this.backend = backend;
    }
}
