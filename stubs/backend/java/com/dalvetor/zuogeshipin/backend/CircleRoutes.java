package com.dalvetor.zuogeshipin.backend;

/**
 * The backend stand-in's paths for the circle area.
 */
public class CircleRoutes {
    private final Backend backend;

    public CircleRoutes(Backend backend) {
        this.backend = backend;
    }
}
